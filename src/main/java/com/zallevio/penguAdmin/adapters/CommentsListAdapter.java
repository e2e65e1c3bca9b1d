/*
 * Shows one row per comment, with name, date, text and a star rating taken from five parallel
 * lists by position.
 */
package com.zallevio.penguAdmin.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zallevio.penguAdmin.R;

import java.util.ArrayList;

public class CommentsListAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> ID;
    private  final ArrayList<String> Name ;
    private final ArrayList<String> AddDate;
    private final ArrayList<String> Comment ;
    private final ArrayList<String> Rate ;

    /**
     * Only Name goes to ArrayAdapter, so its size sets the row count. Name, AddDate, Comment and
     * Rate must be at least as long, or getView throws; ID is stored but not read here.
     */
    public CommentsListAdapter(Activity context, ArrayList<String> ID,ArrayList<String> Name,ArrayList<String> AddDate, ArrayList<String> Comment , ArrayList<String> Rate  ) {
        super(context, R.layout.comment_item, Name);
        this.context = context;
        this.ID = ID;
        this.Name = Name;
        this.AddDate = AddDate;
        this.Comment = Comment;
        this.Rate = Rate;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and convertView is ignored; with a null root the
        // inflated view itself is returned.
        View rowView = inflater.inflate(R.layout.comment_item, null, true);
        TextView txtName = (TextView) rowView.findViewById(R.id.name);
        TextView txtAddDate = (TextView) rowView.findViewById(R.id.add_date);
        TextView txtComment = (TextView) rowView.findViewById(R.id.comment);
        RatingBar ratingBar = (RatingBar) rowView.findViewById(R.id.rating);
        txtName.setText(Name.get(position));
        txtAddDate.setText(AddDate.get(position));
        txtComment.setText(Comment.get(position));
        // Rate entries must parse as floats, for example "4.5" fills four and a half stars; a
        // non-numeric or null entry throws.
        ratingBar.setRating(Float.parseFloat(Rate.get(position)));
        return rowView;
    }


}
