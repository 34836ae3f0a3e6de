/*
 * An open bus around a PublishSubject; publish() forwards each command straight to the subscribers
 * current at that moment through onNext.
 */
package com.android.mcafee.fw.eventbus.subject

import com.android.mcafee.eventsbus.Command
import io.reactivex.rxjava3.subjects.PublishSubject

open class CommandBus<T: Command> {
    val subject: PublishSubject<T> = PublishSubject.create()

    open fun publish(cmd: T) {
        subject.onNext(cmd)
    }
}
