/*
 * Gives RongIM a UserInfo for any user id, using the id as both id and display name and the shop
 * avatar as the portrait.
 */
package com.altavik.main.fragments;

import android.net.Uri;

import com.altavik.main.services.AppService;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

class UserCenterUserInfoProvider implements RongIM.UserInfoProvider {

    final UserCenterFragment fragment;

    UserCenterUserInfoProvider(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public UserInfo getUserInfo(String s) {
        // The avatar is read from AppService.shopInfo on each call, so every id gets the same
        // current shop avatar.
        String avatar = AppService.shopInfo.getShopAvatar();
        return new UserInfo(s, s, Uri.parse(avatar));
    }

}
