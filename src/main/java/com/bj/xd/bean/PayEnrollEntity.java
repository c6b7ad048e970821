package com.bj.xd.bean;

/**
 * EventBus event: the enrolment fee was paid.
 */
public class PayEnrollEntity {
}
