/*
 * Type token for ArrayList<PublishGoods>, used by PublishGoodsPageListListener so Gson returns
 * typed share records instead of generic maps.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.PublishGoods;

import java.util.ArrayList;

class PublishGoodsPageListTypeToken extends TypeToken<ArrayList<PublishGoods>> {
    final PublishGoodsPageListListener parent;

    PublishGoodsPageListTypeToken(PublishGoodsPageListListener parent) {
        this.parent = parent;
    }
}
