/*
 * Lists users, one row per name, with a role label, a visa figure and a cash figure, all read from
 * parallel string lists by row index. The name list sets the row count. Each call inflates a fresh
 * user_item row.
 */
package com.zallevio.penguAdmin.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zallevio.penguAdmin.R;

import java.util.ArrayList;

public class UsersListAdapter extends ArrayAdapter<String>{
    private final Activity context;
    private final ArrayList<String> Name;
    private final ArrayList<String> Type;
    private final ArrayList<String> Visa;
    private final ArrayList<String> Cash;

    public UsersListAdapter(Activity context, ArrayList<String> Name, ArrayList<String> Type, ArrayList<String> Visa, ArrayList<String> Cash) {
        super(context, R.layout.user_item, Name);
        this.context=context;
        this.Name = Name;
        this.Type = Type;
        this.Visa = Visa;
        this.Cash = Cash;
    }

    public View getView(final int position,View view,ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        View rowView=inflater.inflate(R.layout.user_item, null,true);

        TextView NameTxt = (TextView) rowView.findViewById(R.id.name);
        TextView TypeTxt = (TextView) rowView.findViewById(R.id.type);
        TextView VisaTxt = (TextView) rowView.findViewById(R.id.visa);
        TextView CashTxt = (TextView) rowView.findViewById(R.id.cash);

        // Only two role codes are mapped: "Casher" becomes a cashier label and "drivers" a
        // delivery label. Any other role leaves the type field with whatever text the layout
        // supplies. The match is exact and case-sensitive.
        if(Type.get(position).equals("Casher"))
        {
            TypeTxt.setText("كاشير");
        }
        else if(Type.get(position).equals("drivers"))
        {
            TypeTxt.setText("توصيل");
        }
        // Name, visa and cash strings are shown as given, with no number formatting.
        NameTxt.setText(Name.get(position));
        VisaTxt.setText(Visa.get(position));
        CashTxt.setText(Cash.get(position));

        return rowView;
    }
}
