// Stand-in for play-services-gcm's GoogleCloudMessaging: written for this project, not the
// original library. The app only declares a field of this type.
package com.google.android.gms.gcm;

/**
 * Empty here, unlike the library's class, which has getInstance and the messaging methods.
 */
public class GoogleCloudMessaging {
}
