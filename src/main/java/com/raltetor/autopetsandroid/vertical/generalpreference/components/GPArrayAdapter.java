/*
 * Renders each general preference entry as a list row with an icon and a title, both looked up
 * from the entry through the static helpers in GPConverting. getView reuses a recycled row when
 * one is given, inflates the row layout otherwise, then fills the image and title views in place.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.components;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APGeneralPreference;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;

public class GPArrayAdapter extends ArrayAdapter<APGeneralPreference> implements GPConverting {

    //  CONSTRUCTOR
    public GPArrayAdapter(Context context) {
        // Resource id 0 is passed because getView inflates its own layout; the adapter starts
        // empty and items are added through the inherited ArrayAdapter methods.
        super(context, 0);
    }

    //  OVERRIDE
    @NonNull @Override public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        APGeneralPreference model = getItem(position);
        // An absent item skips inflation and binding; APMethod.get receives the recycled view and
        // a new blank View.
        if (model == null) {
            return APMethod.get(convertView, new View(getContext()));
        }
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.gp_listed_preference, parent, false);
        }
        setImage(convertView, model);
        setTitle(convertView, model);
        return convertView;
    }

    //  METHOD
    private void setImage(View convertView, APGeneralPreference model) {
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
        imageView.setImageDrawable(GPConverting.getImage(model));
    }

    private void setTitle(View convertView, APGeneralPreference model) {
        TextView textView = (TextView) convertView.findViewById(R.id.text_view_title);
        textView.setText(GPConverting.getTitle(model));
    }

}
