/*
 * Holds one RxJava PublishSubject of Action type T, which passes items only to observers
 * subscribed when they are emitted.
 */
package com.android.mcafee.fw.eventbus.subject

import com.android.mcafee.fw.eventbus.Action
import io.reactivex.rxjava3.subjects.PublishSubject

class ActionSubject<T: Action> {

    val subject: PublishSubject<T> =  PublishSubject.create()

}
