package com.bj.xd.bean;

/**
 * EventBus event: a WeChat payment succeeded.
 */
public class PaySuccessEntity {
}
