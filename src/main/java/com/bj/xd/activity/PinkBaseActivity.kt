package com.bj.xd.activity

/**
 * Base of the enrolment screen; its look comes from its own layout.
 */
open class PinkBaseActivity : BaseActivity()
