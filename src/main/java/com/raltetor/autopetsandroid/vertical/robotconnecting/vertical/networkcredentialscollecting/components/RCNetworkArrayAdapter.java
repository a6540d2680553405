package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.networkcredentialscollecting.components;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APNetwork;
import com.raltetor.autopetsandroid.horizontal.utils.APConstant;

/**
 * This custom Array Adapter knows how to correctly initialize network list items in this context.
 */
public class RCNetworkArrayAdapter extends ArrayAdapter<APNetwork> {

    /**
     * Items are added after construction; getView inflates and fills each row itself.
     */
    public RCNetworkArrayAdapter(final Context context) {
        super(context, APConstant.ZERO);
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull final ViewGroup parent) {
        final APNetwork network = getItem(position);
        // Reuse the recycled row when the list offers one; inflate only when there is none.
        if (convertView == null) {
            // attachToRoot is false because the list view adds the row to the parent itself.
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.rc_listed_network, parent, false);
        }
        // A null item leaves the row's text unchanged.
        if (network == null) {
            return convertView;
        }
        setText(convertView, network);
        return convertView;
    }

    /**
     * Apply the network identifier to the item view
     * @param view Network item view
     * @param network network model
     */
    private static void setText(final View view, @NonNull final APNetwork network) {
        final TextView textView = (TextView) view.findViewById(R.id.text_view_identifier);
        // The row shows the network's identifier.
        textView.setText(network.getId());
    }
}
