/*
 * Lists orders, one row each, showing order number, a colored status label, date, net amount,
 * client name and phone, delivery type, notes, and a paid or unpaid marker. Data comes from twelve
 * parallel string lists indexed by position. Status and delivery codes are mapped to fixed Arabic
 * labels, and AddDate sets the row count.
 */
package com.zallevio.penguAdmin.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevio.penguAdmin.R;

import java.util.ArrayList;

public class MyOrdersListAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private  final ArrayList<String> OrderID ;
    private final ArrayList<String> OrderName;
    private  final ArrayList<String> OrderStatus;
    private  final ArrayList<String> AddDate;

    private final ArrayList<String> RestaurantName;
    private final ArrayList<String> RestaurantPhoto;
    private  final ArrayList<String> Net;
    private final ArrayList<String> Paid;

    private final ArrayList<String> ClientName;
    private final ArrayList<String> ClientPhone;
    private  final ArrayList<String> Delivery;
    private final ArrayList<String> OrderNotes;


    public MyOrdersListAdapter(Activity context, ArrayList<String> OrderID, ArrayList<String> OrderName, ArrayList<String> OrderStatus,ArrayList<String> AddDate,ArrayList<String> RestaurantName, ArrayList<String> RestaurantPhoto, ArrayList<String> Net, ArrayList<String> Paid, ArrayList<String> ClientName, ArrayList<String> ClientPhone, ArrayList<String> Delivery, ArrayList<String> OrderNotes ) {
        // AddDate is the backing list, so every list read in getView must be at least as long;
        // OrderID, RestaurantName and RestaurantPhoto are stored but not read there.
        super(context, R.layout.my_orders_item, AddDate);
        this.context = context;
        this.OrderID = OrderID;
        this.OrderName = OrderName;
        this.OrderStatus = OrderStatus;

        this.AddDate = AddDate;
        this.RestaurantName = RestaurantName;
        this.RestaurantPhoto = RestaurantPhoto;
        this.Net = Net;
        this.Paid = Paid ;

        this.ClientName = ClientName ;
        this.ClientPhone = ClientPhone ;
        this.Delivery = Delivery ;
        this.OrderNotes = OrderNotes ;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and convertView is ignored.
        View rowView = inflater.inflate(R.layout.my_orders_item, null, true);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.image);
        TextView txtOrderName = (TextView) rowView.findViewById(R.id.name);
        TextView txtOrderStatus = (TextView) rowView.findViewById(R.id.status);
        TextView txtAddDate = (TextView) rowView.findViewById(R.id.add_date);
        TextView txtNet = (TextView) rowView.findViewById(R.id.net);
        TextView PrepareTime = (TextView) rowView.findViewById(R.id.preparetime);
        TextView paid = (TextView) rowView.findViewById(R.id.Paid);
        TextView txtClientName = (TextView) rowView.findViewById(R.id.client_name);
        TextView txtClientPhone = (TextView) rowView.findViewById(R.id.client_phone);
        TextView txtNonPaid = (TextView) rowView.findViewById(R.id.nonPaid);
        TextView txtDelivery = (TextView) rowView.findViewById(R.id.deliver_type);
        TextView txtNotes = (TextView) rowView.findViewById(R.id.order_notes);

        // Only "1", "2" and "3" count as paid. Any other value, for example "0" or an empty
        // string, shows the unpaid marker, and a null entry throws.
        if(!Paid.get(position).equals("1") && !Paid.get(position).equals("2")
                && !Paid.get(position).equals("3")){
            txtNonPaid.setVisibility(View.VISIBLE);
            paid.setVisibility(View.GONE);
        }else{
            txtNonPaid.setVisibility(View.GONE);
            paid.setVisibility(View.VISIBLE);
        }



        // Status stays empty for an unrecognized code such as "7", giving a blank label with the
        // layout's default background.
        String Status  = "";
        PrepareTime.setVisibility(View.GONE);

            // Codes "1" to "6" each map to a fixed label and background color, with codes "3" and
            // "6" sharing the same orange.
            if (OrderStatus.get(position).equals("1") ) {
                Status = "جارى استلام الطلب";
                txtOrderStatus.setBackgroundColor(Color.parseColor("#FF5722")); // deep orange
            }else if (OrderStatus.get(position).equals("2")) {
                Status = "جارى التحضير";
                txtOrderStatus.setBackgroundColor(Color.parseColor("#57C2E6")); // blue
            }else if (OrderStatus.get(position).equals("3")) {
                Status = "تدقيق الجودة";
            txtOrderStatus.setBackgroundColor(Color.parseColor("#FF9800")); // orange
            }else if (OrderStatus.get(position).equals("4")) {
                Status = "جاهز";
                txtOrderStatus.setBackgroundColor(Color.parseColor("#4CAF50")); // green
            }else if (OrderStatus.get(position).equals("5")) {
                Status = "مع السائق";
            txtOrderStatus.setBackgroundColor(Color.parseColor("#795548")); // brown

        }else if (OrderStatus.get(position).equals("6")) {
                Status = "تم التسليم";
            txtOrderStatus.setBackgroundColor(Color.parseColor("#FF9800")); // orange

        }


        txtOrderName.setText("رقم الطلب : " + OrderName.get(position));

        txtOrderStatus.setText(Status);
        txtAddDate.setText(AddDate.get(position));
        // Only the two-character "\r\n" sequence is removed; a lone carriage return or newline
        // stays in the name.
        txtClientName.setText(ClientName.get(position).replace("\r\n",""));
        txtClientPhone.setText(ClientPhone.get(position));
        txtNotes.setText(OrderNotes.get(position));

        // An exact, case-sensitive match on "Branch" gives the pickup label; any other non-null
        // value gives the delivery label, and null throws.
        if (Delivery.get(position).equals("Branch"))
            txtDelivery.setText("استلام من الفرع");
        else
            txtDelivery.setText("توصيل");


        // A fixed currency suffix is appended, so a net of "120" shows that number followed by the
        // currency word.
        txtNet.setText(Net.get(position)  + " جنية");
        // The image is hidden on every row.
        imageView.setVisibility(View.GONE);


        return rowView;
    }




}
