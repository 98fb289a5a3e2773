package com.altavik.main.activitys;

/**
 * 不使用占位 。
 */
class UnusedPlaceholder {

}
