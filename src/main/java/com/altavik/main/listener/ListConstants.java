/*
 * Constants for list screens: load-type strings that tell an initial load from a refresh or a page
 * append, broadcast actions for multiselect and checkbox state, and data-type codes held as
 * strings.
 */
package com.altavik.main.listener;

public interface ListConstants {
  // 加载数据类型常量
  String LOAD_TYPE_INIT = "loadDataType_init";
  String LOAD_TYPE_REFRESH = "loadDataType_refresh";
  String LOAD_TYPE_LOADMORE = "loadDataType_loadmore";
  String CHECK_MULTISELECT_LEFT_ACTION = "com.altavik.main.ACTION_KEY_CHECK_MULTISELECT_STATE_LEFT";
  String CHECK_MULTISELECT_RIGHT_ACTION = "com.altavik.main.ACTION_KEY_CHECK_MULTISELECT_STATE_RIGHT";

  String CHECKBOX_LISTENER_USER_ACTION  = "com.altavik.main.ACTION_KEY_CHECKBOX_LISTENER_USER";
  String DATA_TYPE_ONE = "1";
  String DATA_TYPE_TWO = "2";
  String DATA_TYPE_THREE = "3";
  String DATA_TYPE_FOUR = "4";
  String DATA_TYPE_EIGHT = "8";
  String DATA_TYPE_NINE = "9";
  String DATA_TYPE_ZERO = "0";
}
