// Stand-in for the Umeng share SDK (sign-in/share service); no network.
package com.umeng.api.sns;

public class UMSNSException extends Exception {
}
