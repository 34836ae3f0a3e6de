/*
 * Shows an overlay popup over other apps that describes a phone call by its NumberType and
 * CallType. onCreate starts the service in the foreground on Android O and later, then checks the
 * overlay and contacts permissions. If both are granted, setPopup inflates the layout, places it
 * at a stored position read through SpamCallRepositoryImpl and attaches it to the WindowManager.
 * Each onStartCommand fills the popup from intent extras and schedules its removal after 10
 * seconds. Dragging moves the window and saves its position. The close button, a tap, the timer
 * and onDestroy all remove the view and reset callIncomingView to null.
 */
package jp.norvemex.security.spamcall.service

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat

import com.melrovik.sdk.numbersearch.type.CallType
import com.melrovik.sdk.numbersearch.type.NumberType

import jp.norvemex.security.R
import jp.norvemex.security.spamcall.repository.SpamCallRepositoryImpl

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Acts as its own CoroutineScope. Because coroutineContext holds only the job and no dispatcher, a
 * bare launch here runs on Dispatchers.Default.
 */
class CallIncomingService : Service(), CoroutineScope {

    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling the others. Cancelling it
     * in onDestroy stops pending dismiss timers and position saves.
     */
    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext get() = job

    /**
     * Null until setPopup inflates the layout, and null again after removal, so onStartCommand and
     * the timer treat null as "no popup to fill or remove".
     */
    private var callIncomingView: View? = null
    private var mWindowManager: WindowManager? = null

    private var rootLayout: ConstraintLayout? = null
    private var imageIcon: ImageView? = null
    private var textMessage: TextView? = null
    private var textNumber: TextView? = null
    private var imageLayout: ConstraintLayout? = null
    private var imageClose: ImageView? = null

    companion object {
        private const val TAG = "CallIncomingService"
        /**
         * Channel ID and name used to register the notification channel that the foreground
         * notification is posted to.
         */
        private const val INCOMING_CHANNEL_ID = "着信通知ID"
        private const val INCOMING_CHANNEL_NAME = "着信通知"
    }

    override fun onCreate() {
        super.onCreate()
        // On O and later the service registers the channel and calls startForeground with
        // notification id 1 and an empty title and text. Below O it stays a plain started service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                INCOMING_CHANNEL_ID,
                INCOMING_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(notificationChannel)
            val notification = NotificationCompat
                .Builder(this, INCOMING_CHANNEL_ID)
                .setContentTitle("")
                .setContentText("")
                .build()
            startForeground(1, notification)
        }

        // Without overlay permission, addView in setPopup could not show the window. Returning
        // here leaves callIncomingView null, so later start commands return early.
        if (!Settings.canDrawOverlays(this)) {
            Log.d("TAG", "Permission needed for " + this.applicationContext.packageName)
            return
        }

        // A missing READ_CONTACTS grant skips the popup in the same way, with no log message.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) return


        setPopup()
    }

    private fun setPopup() {
        val mLayoutInflater = LayoutInflater.from(this)
        // Inflated with no parent because the root is added straight to the WindowManager, not to
        // a view hierarchy.
        callIncomingView = mLayoutInflater.inflate(R.layout.layout_call_incoming, null)

        imageClose =
            callIncomingView!!.findViewById<ImageView>(R.id.imageClose)
        // The close button stops the service and detaches the view only if it still has a window
        // token. An IllegalArgumentException from a view that is not attached is swallowed.
        // Setting the field to null makes onDestroy skip a second removal.
        imageClose?.setOnClickListener {
            stopSelf()
            try {
                if (callIncomingView?.windowToken != null) {
                    mWindowManager!!.removeView(callIncomingView)
                    callIncomingView = null
                }
            } catch (_: IllegalArgumentException) {
                return@setOnClickListener
            }
        }

        imageIcon = callIncomingView!!.findViewById(R.id.image)
        textMessage = callIncomingView!!.findViewById(R.id.textName)
        textNumber = callIncomingView!!.findViewById(R.id.textPhoneName)
        imageLayout = callIncomingView!!.findViewById(R.id.imageLayout)
        rootLayout = callIncomingView!!.findViewById(R.id.mainLayout)

        // Full width and content height. TYPE_APPLICATION_OVERLAY is the overlay type from O
        // onward, and older versions use TYPE_SYSTEM_ERROR. FLAG_NOT_FOCUSABLE leaves key input
        // with the app underneath, and the other two flags let the popup appear over the lock
        // screen.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
            PixelFormat.TRANSLUCENT
        )

        // With CENTER gravity, x and y are offsets from the screen centre. For example, x = 0 and
        // y = -300 places the popup 300 pixels above the centre.
        params.gravity = Gravity.CENTER
        val impl = SpamCallRepositoryImpl(Dispatchers.Default, applicationContext)
        // runBlocking holds the calling thread until both stored offsets are read, so the first
        // addView already uses the saved position.
        val x = runBlocking { impl.getAlertPositionX() }
        val y = runBlocking { impl.getAlertPositionY() }
        params.x = x
        params.y = y


        // Show the popup as an overlay window on top of other apps
        mWindowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        mWindowManager!!.addView(callIncomingView, params)

        // The listener tells a drag from a tap. Moves reposition the window, and a press released
        // with no move in between stops the service.
        rootLayout?.setOnTouchListener(object : View.OnTouchListener {
            // The last handled action. UP directly after DOWN means no MOVE occurred.
            var lastAction: Int = 0
            var initialX: Int = 0
            var initialY: Int = 0
            var initialTouchX = 0f
            var initialTouchY = 0f


            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Records the window offset and the raw finger position at press time.
                        // Every later MOVE is measured against these.
                        initialX = params.x
                        initialY = params.y
                        initialTouchX = event.rawX
                        initialTouchY = event.rawY
                        lastAction = event.action
                        return true
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        return false
                    }

                    MotionEvent.ACTION_UP -> {
                        // A tap ends the service, and onDestroy then detaches the view.
                        if (lastAction == MotionEvent.ACTION_DOWN) {
                            stopSelf()
                        }
                        lastAction = event.action
                        return true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // The new offset is the start offset plus the finger's travel. For
                        // example, initialX = 0, initialTouchX = 500 and rawX = 560 give params.x
                        // = 60.
                        params.x = initialX + (event.rawX - initialTouchX).toInt()
                        params.y = initialY + (event.rawY - initialTouchY).toInt()
                        // Each move event launches its own save on the IO dispatcher, keeping
                        // storage work off the main thread.
                        launch {
                            withContext(Dispatchers.IO) {
                                impl.saveAlertPosition(params.x, params.y)
                            }
                        }
                        // Applies the changed params so the window follows the finger.
                        mWindowManager!!.updateViewLayout(callIncomingView, params)
                        lastAction = event.action
                        return true
                    }
                }
                return false
            }
        })
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A restart without an intent has no call to show, so the service ends itself.
        if (intent == null) {
            stopSelf()
            return START_NOT_STICKY
        }

        // If onCreate skipped setPopup, there are no views to fill, so only the default start
        // result is returned.
        if (callIncomingView == null) {
            return super.onStartCommand(intent, flags, startId)
        }
        // Dismiss the popup automatically after 10 seconds
        launch(Dispatchers.Main) {
            delay(10000)
            if (callIncomingView != null) {
                // Asks the system to stop the service the intent names, then detaches the view
                // under the same window-token and exception guard as the close button.
                stopService(intent)
                try {
                    if (callIncomingView?.windowToken != null) {
                        mWindowManager!!.removeView(callIncomingView)
                        callIncomingView = null
                    }
                } catch (_: IllegalArgumentException) {
                    return@launch
                }
            }
        }


        val phoneNumber = intent.getStringExtra("phoneNumber")
        val name = intent.getStringExtra("name")
        // numberType must be present and must match an enum constant name. A missing extra throws
        // NullPointerException, and an unknown name throws IllegalArgumentException.
        val numberType = NumberType.valueOf(intent.getStringExtra("numberType")!!)
        // API 33 and later uses the typed lookup, which yields null for a missing extra. Such a
        // null is not INCOMING, so it falls to the outgoing messages or to the non-hiding paths.
        // Older versions cast directly, which throws if the extra is absent.
        val callType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("calltype", CallType::class.java)
        } else intent.getSerializableExtra("calltype") as CallType

        launch {
            // View changes must happen on the main thread, so the work switches there from the
            // Default dispatcher that launch uses.
            withContext(Dispatchers.Main) {
                when (numberType) {

                    // Nuisance and danger numbers share one look. The message is the incoming text
                    // only for CallType.INCOMING, and every other value gets the outgoing text.
                    // phoneNumber must be present here.
                    NumberType.NUISANCE, NumberType.DANGER -> {

                        imageIcon?.setImageResource(R.drawable.spam_call_danger_popup)
                        if (callType == CallType.INCOMING) {
                            textMessage?.text =
                                getString(R.string.spam_call_danger_popup_message_incoming)
                        } else {
                            textMessage?.text =
                                getString(R.string.spam_call_danger_popup_message_outgoing)
                        }
                        textNumber?.setBackgroundColor(
                            resources.getColor(
                                R.color.spam_message_alert_des_background,
                                null
                            )
                        )
                        textNumber?.text = numberReplace(phoneNumber!!)
                        imageLayout?.setBackgroundColor(
                            resources.getColor(
                                R.color.spam_message_alert_background,
                                null
                            )
                        )
                        imageClose?.setImageResource(R.drawable.spam_message_alert_close)
                    }

                    // Anonymous outgoing calls hide the whole layout; the window stays attached
                    // but shows nothing. Incoming ones show the anonymous icon and message, with
                    // the number row hidden.
                    NumberType.ANONYMOUS -> {
                        if (callType == CallType.OUTGOING) {
                            rootLayout?.visibility = View.GONE
                            return@withContext
                        }
                        imageIcon?.setImageResource(R.drawable.spam_call_anonymous_popup)
                        textMessage?.text =
                            getString(R.string.spam_call_anonymous_popup_message_incoming)
                        textNumber?.visibility = View.GONE
                        imageLayout?.setBackgroundColor(
                            resources.getColor(R.color.spam_call_anomynous_alert, null)
                        )
                        imageClose?.setImageResource(R.drawable.spam_call_anonymous_close)
                    }

                    // Denied numbers follow the same pattern as the danger branch, with their own
                    // icon, colours and close image.
                    NumberType.DENY -> {
                        imageIcon?.setImageResource(R.drawable.spam_call_denied_popup)
                        if (callType == CallType.INCOMING) {
                            textMessage?.text =
                                getString(R.string.spam_call_denied_popup_message_incoming)
                        } else {
                            textMessage?.text =
                                getString(R.string.spam_call_denied_popup_message_outgoing)
                        }
                        textNumber?.setBackgroundColor(
                            resources.getColor(
                                R.color.spam_call_denied_list_phone,
                                null
                            )
                        )
                        textNumber?.text = numberReplace(phoneNumber!!)
                        imageLayout?.setBackgroundColor(
                            resources.getColor(
                                R.color.spam_call_denied_list,
                                null
                            )
                        )
                        imageClose?.setImageResource(R.drawable.spam_call_denied_close)
                    }

                    // International numbers mirror the anonymous branch: hidden for outgoing
                    // calls, and a message without the number for incoming ones.
                    NumberType.INTERNATIONAL -> {
                        if (callType == CallType.OUTGOING) {
                            rootLayout?.visibility = View.GONE
                            return@withContext
                        }
                        imageIcon?.setImageResource(R.drawable.spam_call_international_popup)
                        textMessage?.text =
                            getString(R.string.spam_call_international_popup_message_incoming)
                        textNumber?.visibility = View.GONE
                        imageLayout?.setBackgroundColor(
                            resources.getColor(R.color.spam_call_international_alert, null)
                        )
                        imageClose?.setImageResource(R.drawable.spam_call_international_close)
                    }

                    NumberType.YELLOW_PAGE -> {
                        // Only the message text is replaced with the name extra. Icon, colours and
                        // number keep whatever the layout already shows.
                        textMessage?.text = name
                    }

                    else -> {
                        // Any other NumberType hides the popup content.
                        rootLayout?.visibility = View.GONE
                    }
                }

            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        // onDestroy removes the overlay view if it is still attached and cancels job.
        try {
            if (callIncomingView?.windowToken != null) {
                mWindowManager?.removeView(callIncomingView)
            }
        } catch (_: IllegalArgumentException) {
        }
        callIncomingView = null
        // Cancelling here also stops every coroutine launched on this scope, including outstanding
        // position saves.
        job.cancel()
        super.onDestroy()
        stopSelf()
    }

    // Removes spaces, turns the +81 prefix into a domestic 0 and any other + into 010
    fun numberReplace(number: String): String {
        var result = number.replace(" ", "");
        // contains looks anywhere in the string and replace changes every occurrence. For example,
        // "+81 90 1111 2222" loses its spaces to become "+819011112222" and then "09011112222",
        // while "+1 555" becomes "+1555" and then "0101555".
        result = if (result.contains("+81")) {
            result.replace("+81", "0");
        } else if (result.contains("+")) {
            result.replace("+", "010");
        } else {
            result
        }
        return result
    }

    /**
     * Binding is not supported. The service only runs as a started service.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
