package com.ixdelin.mobile.module.common.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * The shop picker screen, which lists the zones (RegionAreaAdapter) or the related shops
 * (RelatedShopAdapter) and answers the picked one: the zone's code and name, or the shop's
 * "mallId" and "title". Only its entry is here.
 */
public class ShopPickerActivity extends AppCompatActivity {
}
