// Stand-in for the Umeng social SDK (not served by any registry): the app only names this type.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
