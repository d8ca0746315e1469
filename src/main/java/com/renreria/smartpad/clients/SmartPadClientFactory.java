/*
 * Maps a DeviceType to the matching SmartPadClient subclass, with one static creator per subclass
 * that simply constructs it from the given context and app id. createClient tests the four known
 * types in turn and falls back to a DiscoveryClient.
 */
package com.renreria.smartpad.clients;

import android.content.Context;

import com.renreria.smartpad.SmartPadClient;
import com.renreria.smartpad.enums.DeviceType;

public class SmartPadClientFactory {
    public static SmartPadClient createClient(Context context, DeviceType type, byte[] appId) {

        if(type == DeviceType.BARBERA) {
            return createBarberaClient(context, appId);
        } else if(type == DeviceType.VIPER) {
            return createViperClient(context, appId);
        } else if(type == DeviceType.COLUMBIA_CONSUMER) {
            return createColumbiaConsumerClient(context, appId);
        } else if (type == DeviceType.COLUMBIA_CREATIVE) {
            return createColumbiaCreativeClient(context, appId);
        }

        // Reached by every other type; because the checks use == and never dereference the type, a
        // null type also yields a DiscoveryClient rather than an exception.
        return createDiscoveryClient(context, appId);
    }

    public static DiscoveryClient createDiscoveryClient(Context context, byte[] appId) {
        return new DiscoveryClient(context, appId);
    }

    public static ColumbiaConsumerClient createColumbiaConsumerClient(Context context, byte[] appId) {
        return new ColumbiaConsumerClient(context, appId);
    }

    public static ColumbiaCreativeClient createColumbiaCreativeClient(Context context, byte[] appId) {
        return new ColumbiaCreativeClient(context, appId);
    }

    public static ViperClient createViperClient(Context context, byte[] appId) {
        return new ViperClient(context, appId);
    }

    public static BarberaClient createBarberaClient(Context context, byte[] appId) {
        return new BarberaClient(context, appId);
    }

}
