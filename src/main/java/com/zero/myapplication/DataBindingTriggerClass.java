package com.zero.myapplication;

/**
 * @describe 用于触发DataBinding类生成
 */
public class DataBindingTriggerClass {
}
