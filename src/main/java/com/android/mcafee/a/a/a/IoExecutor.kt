/*
 * An RxExecutor whose actions run on RxJava's io scheduler, off the caller's thread.
 */
package com.android.mcafee.a.a.a

import io.reactivex.rxjava3.schedulers.Schedulers

class IoExecutor : RxExecutor(Schedulers.io())
