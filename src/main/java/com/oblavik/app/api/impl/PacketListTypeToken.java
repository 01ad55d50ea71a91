/*
 * Captures ArrayList<RedPacket> as a runtime type for Gson in PacketListListener, which erasure
 * would otherwise lose.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.RedPacket;

import java.util.ArrayList;

/**
 * 获取可用红包列表的Gson解析接口实现
 *
 */
class PacketListTypeToken extends TypeToken<ArrayList<RedPacket>> {
    final PacketListListener parentListener;
    PacketListTypeToken(PacketListListener parentListener){
        this.parentListener=parentListener;
    }
}
