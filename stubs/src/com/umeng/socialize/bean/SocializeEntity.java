// Stand-in for the Umeng social SDK (not served by any registry): the app only passes it on and prints it.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
