/*
 * Renders each APRemoteConfiguration in a list as one of two row layouts. Robot settings get a
 * title, an optional subtitle, an icon and a toggle, while meta actions get only a title. Text,
 * icons and toggle state come from the injected converter. Toggle changes are tracked in analytics
 * and then passed to the injected toggle listener. Each inflated row is tagged with its layout
 * resource id, so getView can tell whether a recycled row fits the kind of item it must now show.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.components.enums.APToggleState;
import com.raltetor.autopetsandroid.horizontal.components.interfaces.APToggleStateSetting;
import com.raltetor.autopetsandroid.horizontal.controllers.APAnalyticsController;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRemoteConfiguration;
import com.raltetor.autopetsandroid.horizontal.utils.APConstant;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.components.CRRemoteConfigurationToggleListening;

public class CRRemoteConfigurationArrayAdapter extends ArrayAdapter<APRemoteConfiguration> implements APToggleStateSetting {


    //Instance Private Data
    private CRRemoteConfigurationToggleListening remoteConfigurationToggleListener;
    private CRRobotRemoteConfigurationConverting remoteConfigurationConverter;

    //Instantiation
    public CRRemoteConfigurationArrayAdapter (@NonNull Context context, @NonNull CRRemoteConfigurationToggleListening remoteConfigurationToggleListener, @NonNull CRRobotRemoteConfigurationConverting remoteConfigurationConverter) {
        // Passes APConstant.ZERO as the base layout resource; because getView is overridden and
        // inflates its own layouts, the base class's row inflation is not used.
        super(context, APConstant.ZERO);
        this.remoteConfigurationToggleListener = remoteConfigurationToggleListener;
        this.remoteConfigurationConverter = remoteConfigurationConverter;
    }


    //Instance Public Methods
    @NonNull @Override public View getView (int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        APRemoteConfiguration remoteConfiguration = getItem(position);

        // With no item at this position, no content is bound: APMethod.get picks between
        // convertView and a blank placeholder View.
        if (remoteConfiguration == null) {
            View nullView = new View(getContext());
            return APMethod.get(convertView, nullView);
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // A recycled row is reused only when its tag matches the layout this item needs. For
        // example, a meta-tagged row offered for ROBOT_POWER is replaced by a freshly inflated
        // robot row. The cast relies on every convertView carrying the Integer tag set by the two
        // inflate helpers.
        if (convertView == null || ((Integer)convertView.getTag() != getExpectedListedViewTag(remoteConfiguration))) {
            if (remoteConfiguration.isRobotConfiguration()) {
                convertView = getTaggedRobotRemoteConfigurationListedView(inflater, parent);
            } else {
                convertView = getTaggedMetaRemoteConfigurationListedView(inflater, parent);
            }
        }

        setTitle(convertView, remoteConfiguration);

        // Only robot rows get a subtitle, an image and a toggle; meta rows show just the title.
        if (remoteConfiguration.isRobotConfiguration()) {
            setSubtitle(convertView, remoteConfiguration);
            setImage(convertView, remoteConfiguration);

            // The toggle state may be null; on every bind it is passed with a new listener built
            // for this item, so a recycled row reports toggles for the configuration it now shows.
            APToggleState toggleState = remoteConfigurationConverter.getToggleState(remoteConfiguration);
            setToggleState(convertView, toggleState, getOnCheckedListener(remoteConfiguration));
        }
        
        return convertView;
    }


    //Instance Private Methods
    private void setTitle (@NonNull View convertView, @NonNull APRemoteConfiguration remoteConfiguration) {
        TextView textView = (TextView) convertView.findViewById(R.id.text_view_title);
        String title = remoteConfigurationConverter.getTitle(remoteConfiguration);
        textView.setText(title);
    }


    private void setSubtitle (@NonNull View convertView, @NonNull APRemoteConfiguration remoteConfiguration) {
        TextView textView = (TextView) convertView.findViewById(R.id.text_view_subtitle);
        String subtitle = remoteConfigurationConverter.getRemoteConfigurationSubtitle(remoteConfiguration);
        textView.setText(subtitle);
        // Visibility is decided after the text is set, so a null or empty subtitle makes the view
        // GONE and its space collapses.
        int visibility = getTextViewVisibility(textView);
        textView.setVisibility(visibility);
    }


    private void setImage (@NonNull View convertView, @NonNull APRemoteConfiguration remoteConfiguration) {
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
        // The drawable is null for configurations that have no icon, which clears any image left
        // from a recycled row.
        Drawable drawable = remoteConfigurationConverter.getDrawable(remoteConfiguration);
        imageView.setImageDrawable(drawable);
    }


    /**
     * Maps a user toggle to an analytics event, followed by the matching listener callback with
     * the new checked state. Configurations other than night light, panel lockout and power are
     * ignored. Although it is annotated Nullable, it always returns a lambda.
     */
    private @Nullable CompoundButton.OnCheckedChangeListener getOnCheckedListener (@NonNull APRemoteConfiguration remoteConfiguration) {
        return (buttonView, isChecked) -> {
            switch (remoteConfiguration) {
                case ROBOT_NIGHT_LIGHT:
                    APAnalyticsController.trackRemoteNightLightToggle();
                    remoteConfigurationToggleListener.onUserToggleNightLightEnabled(isChecked);
                    break;
                case ROBOT_PANEL_LOCKOUT:
                    APAnalyticsController.trackRemotePanelLockoutToggle();
                    remoteConfigurationToggleListener.onUserTogglePanelLockoutEnabled(isChecked);
                    break;
                case ROBOT_POWER:
                    APAnalyticsController.trackRemotePowerToggle();
                    remoteConfigurationToggleListener.onUserToggleRobotPowerEnabled(isChecked);
                    break;
                default:
                    break;
            }
        };
    }


    //Static Private Methods [Inflate]
    private static View getTaggedRobotRemoteConfigurationListedView (@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.cr_listed_configuration_robot, parent, false);
        // The layout id doubles as the tag that getView compares against getExpectedListedViewTag.
        view.setTag(R.layout.cr_listed_configuration_robot);
        return view;
    }


    private static View getTaggedMetaRemoteConfigurationListedView (@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.cr_listed_configuration_meta, parent, false);
        view.setTag(R.layout.cr_listed_configuration_meta);
        return view;
    }


    /**
     * Gives the layout id a row must carry to be reused for this item: the robot layout for robot
     * configurations, the meta layout otherwise.
     */
    private static int getExpectedListedViewTag (@NonNull APRemoteConfiguration remoteConfiguration) {
        return remoteConfiguration.isRobotConfiguration() ? R.layout.cr_listed_configuration_robot : R.layout.cr_listed_configuration_meta;
    }


    //Static Private Methods [View]
    private static int getTextViewVisibility (@NonNull TextView textView) {
        // Null and empty text both give GONE; for example "" hides the view, while "5 min" shows
        // it.
        if (textView == null) return View.GONE;
        CharSequence text = textView.getText();
        return (text != null && text.length() > 0) ? View.VISIBLE : View.GONE;
    }
}
