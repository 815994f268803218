/*
 * Refreshes the menu header when the profile-changed broadcast arrives. It reads the current
 * UserProfile from the application and shows its nickname. If a head image path is set, it also
 * shows that image, decoded by CommonUtils with 200 by 200 as the size arguments. Other actions
 * are only logged.
 */
package com.obradex.htwatch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.model.UserProfile;
import com.obradex.htwatch.ui2.CommonUtils;

import java.io.File;

class MenuProfileReceiver extends BroadcastReceiver {

        final MenuFragment owner;

        MenuProfileReceiver(MenuFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("接收广播：" + intent.getAction());
            if (intent.getAction().equals("change_persion_info_action")) {
                UserProfile userProfile = MyApplication.getInstance().getUserProfile();
                // With no current profile, the header is left unchanged.
                if (userProfile != null) {
                    owner.nameTextView.setText(userProfile.getNickName());
                    String imgPath = userProfile.getHeadImgPath();
                    if (imgPath != null) {
                        Bitmap photo = CommonUtils.decodeBitmap(new File(imgPath), 200, 200);
                        owner.avatarImage.setImageBitmap(photo);
                    }
                }


            }

        }

    }
