/*
 * Supplies the screen's text from app string resources: the toolbar title, and the password alert
 * subtitle that names the chosen network.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.networkcredentialscollecting;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingRepository;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APNetwork;

public class RCNetworkCredentialsCollectingRepository extends APToolbarManagingRepository implements RCNetworkCredentialsCollectingContract.Repository {

    //------------------------
    // INTERFACE
    //------------------------

                @Override public String getToolbarTitle() {
                    return APApp.getApp().getString(R.string.rc_network_credentials_collecting_toolbar_title);
                }

                @Override public String getNetworkPasswordCollectingAlertSubtitle(APNetwork selectedNetwork) {
                    // A null network or a null identifier yields an empty subtitle instead of an
                    // exception.
                    if(selectedNetwork == null || selectedNetwork.getId() == null) return "";
                    // Example: the identifier Home gives the prefix string, a space, then "Home".
                    // with the quotes and a trailing period.
                    return APApp.getApp().getString(R.string.rc_network_password_collecting_alert_subtitle_prefix)
                            + " " + String.format(Constant.FORMAT_SUFFIX_NETWORK_SUBTITLE, selectedNetwork.getId());
                }

                /**
                 * Holds only the subtitle format string and is never instantiated.
                 */
                private abstract class Constant {
                    final static String FORMAT_SUFFIX_NETWORK_SUBTITLE = "\"%s\".";
                }
}
