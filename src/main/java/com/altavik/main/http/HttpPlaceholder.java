/*
 * Declares an empty public class in the http package, with no members.
 */
package com.altavik.main.http;

public class HttpPlaceholder  {

}
