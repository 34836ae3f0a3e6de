/*
 * Runs one HTTP GET or POST on a shared pool thread and keeps retrying it, following redirects by
 * hand, until the handler stops it or an overall deadline passes. start hands startRaw to the
 * pool, and startRaw trims the per-attempt timeout to the time left. It then calls loadUrlContents
 * to connect, send the body and read the whole response, and classifies the outcome.
 * redirectHandler is asked first whether the response is a redirect, then handler picks the next
 * step through a RetryTypes value. A redirect stores the next URL in newUrl, and each retry is
 * scheduled as a fresh pool task running startRaw.
 */
package jp.co.garleren.sbauthcontrol

import android.net.Network
import android.os.Build
import android.util.Log
import java.net.HttpURLConnection
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import java.util.Date
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

@Suppress("AssignedValueIsNeverRead", "UNUSED_PARAMETER")
class RetryConnectionTask(
    network:Any?=null , url:String,
    totalTimeout:Int= defaultTotalTimeout,
    timeoutParam:Int= defaultTimeout,
    val requestBody:ByteArray?=null, val contentType:String?= contentTypeForJson,
    val userAgent:String?=null,
    val requestPrepare:(HttpURLConnection) ->Unit={},
    val redirectHandler: (TaskStatus, HttpURLConnection?, ByteArray?)->RetryTypes? =::handleRedirect,
    val handler: (TaskStatus, HttpURLConnection?, ByteArray?, Error?)->RetryTypes?):Any(){
    // Outcome of an attempt, where the three finishedBy values are terminal; redirectUri lives on
    // the enum constant itself, so it is shared by every task in the process.
    enum class TaskStatus(var redirectUri:String?) {
        completed(null),error(null),timeout(null),finishedByTimeout(null),
        finishedByCancel(null),finishedByError(null);

        fun isFinished():Boolean{
            return this==finishedByCancel|| this==finishedByTimeout|| this==finishedByError
        }
    }
    // Reply from the handlers: none stops, immediate and redirect retry without waiting, and other
    // values, null included, retry after a wait.
    enum class RetryTypes(var value:String?) {
        default(null),none(null),normal(null),immediate(null),redirect(null);
    }
    val _runningCount = AtomicInteger(0)
    // 生成時に一度だけ評価される
    val isRunning:Boolean = _runningCount.get()>0
    // Set by abort and never cleared, so any later attempt that gets past connect reports
    // finishedByCancel.
    var isAborted=false;private set
    var redirectCount=0
    var redirectLimit=100
    val startTime=Date()
    val network:Any?=network
    val url:URL=URL(url)
    // Negative values select the defaults, so -1 gives 30000 ms per attempt.
    val timeout:Int=if(timeoutParam<0) defaultTimeout else timeoutParam
    val totalTimeout:Int=if(totalTimeout<0) defaultTotalTimeout else totalTimeout
    var activeUrlConnection: HttpURLConnection? =null
    // Overall deadline: with the default totalTimeout, retries end 60000 ms after the task was
    // built.
    val timeoutTime:Date=Date(startTime.time+this.totalTimeout)
    // Target for the next attempt after a redirect; null means the constructor's url.
    var newUrl:URL?=null
    // Disconnecting the open connection makes a blocked connect or read fail; returns false when
    // no connection is in flight.
    fun abort():Boolean{
        isAborted=true
        val con=activeUrlConnection?:return false
        con.disconnect()
        return true
    }
    // Makes one request and reports through result instead of throwing: connect failures give
    // error, a SocketTimeoutException while sending or reading gives timeout, and other failures
    // give finishedByCancel if aborted meanwhile, else error.
    fun<T> loadUrlContents(
        timeoutParam:Int=-1,result:(TaskStatus,HttpURLConnection?,ByteArray?,Exception?)->T):T{
        var url=newUrl
        if(url==null)
            url=this.url
        var con = (if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP && network is Network)
            network.openConnection(url) else url.openConnection())
                as HttpURLConnection
        activeUrlConnection=con;
        con.connectTimeout=if(timeoutParam<0)timeout else timeoutParam
        con.readTimeout=if(timeoutParam<0)timeout else timeoutParam
        con.useCaches=false
        con.doInput=true
        if(requestBody==null)
            con.requestMethod="GET"
        else{
            con.requestMethod="POST"
            con.setRequestProperty("Content-Type",contentType)
            con.doOutput=true
        }
        if(userAgent !=null)
            con.setRequestProperty("User-Agent",userAgent)
        con.setRequestProperty("Accept-Language","ja-JP, en-US")
        // Redirects are left to startRaw so they can be counted and decided by the handlers.
        con.instanceFollowRedirects=false
        requestPrepare(con)
        try{
            con.connect()
        }catch (e:Exception){
            return result(TaskStatus.error,con,null,e)
        }catch (e:Error){
            // Errors from connect are wrapped so result always receives an Exception.
            return result(TaskStatus.error,con,null,Exception("RetryConnectionTask connect error (${e.localizedMessage})",e))
        }
        // abort may have run during connect, and this check stops the body from being sent.
        if(isAborted)
            return result(TaskStatus.finishedByCancel,con,null,null)
        var ex:Exception?=null
        return try{
            if(requestBody !=null) con.outputStream.use { out -> out.write(requestBody) }
            val st = con.inputStream
            val bos = st.readBytes()
            // Cleared before result runs, so a later abort no longer disconnects a finished
            // connection.
            activeUrlConnection=null
            result(TaskStatus.completed,con,bos,null)
        }catch (e:SocketTimeoutException){
            activeUrlConnection=null
            return result(TaskStatus.timeout,null,null,e)
        }catch (e:Exception){
            ex=e
            activeUrlConnection=null
            if(isAborted)
                return result(TaskStatus.finishedByCancel,null,null,ex)
            return result(TaskStatus.error,con,null,ex)
        }
    }
    // Only the first call can start the task, since the counter moves from 0 to 1 once and is not
    // reset here.
    fun start():Boolean{
        if(!_runningCount.compareAndSet(0,1)) return false
        if(activeUrlConnection ==null){
            threadPool.execute {
                startRaw()
            }
            return true
        }
        return false
    }
    fun startRaw(){
        val now=Date()
        // Caps this attempt at the time left: with 60000 ms total and 50000 elapsed, a 30000 ms
        // timeout becomes 10000.
        val timeout=timeout.coerceAtMost((timeoutTime.time-now.time).toInt())
        if(timeout<apiOverheadTime){
            handler(TaskStatus.finishedByTimeout,null,null,null)
            return
        }
        loadUrlContents(timeout){ status,con,bos,ex->
            var tmpStatus=if(status==TaskStatus.timeout){
                val now= Date()
                if((timeoutTime.time-now.time).toInt()<apiOverheadTime)
                    TaskStatus.finishedByTimeout
                else
                    status
            }else
                status
            var retryType:RetryTypes?=null
            var foundRedirectUri:String?=null
            // Unknown host and no route errors skip redirect detection.
            if(!(tmpStatus==TaskStatus.error&&(ex is UnknownHostException|| ex is NoRouteToHostException))){
                if(!tmpStatus.isFinished()){// timeout,cancelはリダイレクト処理はしない
                    retryType=
                        try{
                            // The shared redirect value is cleared before each handler call so a
                            // target from an earlier call is not read back.
                            RetryTypes.redirect.value=null
                            TaskStatus.completed.redirectUri=null
                            redirectHandler(status,con,bos)
                        }catch (e:Exception){
                            Log.e("RetryConnectionTask","redirectHandler exception (${e.localizedMessage})")
                            RetryTypes.normal
                        }
                    if(retryType==RetryTypes.redirect){
                        // A redirect reply without a value falls back to the Location header.
                        val redirectUri=retryType.value?: getRedirectUri(con)
                        if(redirectUri !=null){
                            // Enum constants are shared across every task, so the redirect target
                            // is also kept in a local value, which is read back below when the
                            // handler returns default.
                            tmpStatus= TaskStatus.completed
                            tmpStatus.redirectUri=redirectUri
                            foundRedirectUri=redirectUri
                        }
                    }
                }
            }
            retryType=try{
                RetryTypes.redirect.value=null
                // The handler sees the possibly rewritten status, with ex wrapped as the cause of
                // a new Error even when ex is null.
                handler(tmpStatus,con,bos,Error(ex))
            }catch (e:Exception){
                Log.e("RetryConnectionTask","handler exception (${e.localizedMessage})")
                RetryTypes.default
            }
            // A redirect with neither a value nor a Location header becomes a normal retry.
            var redirectValue=if(retryType==RetryTypes.redirect) retryType.value else null
            if(retryType== RetryTypes.redirect&&redirectValue==null){
                 redirectValue= getRedirectUri(con)
                 if(redirectValue==null)
                     retryType=RetryTypes.normal
            }
            // When handler returns default, a redirect found by redirectHandler is followed.
            if(retryType== RetryTypes.default&&foundRedirectUri !=null){
                retryType= RetryTypes.redirect
                redirectValue=foundRedirectUri
            }
            if(tmpStatus.isFinished()||retryType==RetryTypes.none) return@loadUrlContents
            // Reaching redirectLimit reports finishedByError instead of redirecting.
            if(retryType==RetryTypes.redirect&&redirectCount>=redirectLimit) {
                val error= Error("リダイレクト回数制限")
                handler(TaskStatus.finishedByError,null,null,error)
                return@loadUrlContents
            }
            //Retry
            val now= Date()
            val wait=(timeoutTime.time-now.time).toInt()
            if(wait<apiOverheadTime){
                val status= TaskStatus.finishedByTimeout
                handler(status,null,null,null)
                return@loadUrlContents
            }
            if(retryType!=RetryTypes.immediate&&retryType!=RetryTypes.redirect) //immediate,redirect以外は待ち時間を入れる
                // Never sleeps past the deadline: with 1000 ms left it sleeps 1000-50-10 = 940 ms,
                // and never below zero.
                Thread.sleep((0).coerceAtLeast(
                    retryInterval.coerceAtMost(wait- apiOverheadTime-10)).toLong())
            if(retryType==RetryTypes.redirect){
                try{
                    // An unparsable target ends the task with finishedByError.
                    newUrl= URL(redirectValue)
                }catch (e:Exception){
                    val e2=Error("リダイレクト先URLパースエラー")
                    handler(TaskStatus.finishedByError,null,null,e2)
                    return@loadUrlContents
                }
                redirectCount++  //リダイレクト回数インクリメント
            }
            // Each retry runs as a new pool task rather than looping on this thread.
            threadPool.execute{
                startRaw()
            }
        }
    }

    companion object{
        const val retryInterval=3000
        const val maxRedirectCount=10
        const val defaultTimeout=30_000
        const val defaultTotalTimeout=60_000
        const val apiOverheadTime=50 //ＡＰＩの処理時間予約
        const val contentTypeForJson="application/json; charset=utf-8"
        val threadPoolQueue=LinkedBlockingQueue<Runnable>()
        /**
         * With an unbounded queue the pool never grows past its single core thread, so attempts
         * from all tasks run one at a time.
         */
        val threadPool= ThreadPoolExecutor(1, 4, 3, TimeUnit.MINUTES,threadPoolQueue)
        /**
         * Returns the Location header, or null when it is missing, empty or cannot be read.
         */
        fun getRedirectUri(connection:HttpURLConnection?):String?{
            try{
                val location=connection?.getHeaderField("Location")
                if(!location.isNullOrEmpty())
                    return location
            }catch (e:Exception){
                // 取得できない場合はnullを返す
            }
            return null
        }
        /**
         * Default redirectHandler: a 3xx response with a Location header yields the shared
         * redirect constant carrying that target, anything else yields null.
         */
        fun handleRedirect(status:TaskStatus,connection:HttpURLConnection?,bytes:ByteArray?):RetryTypes?{
            return if(connection!=null&&connection.responseCode/100==3){
                getRedirectUri(connection)?.let { RetryTypes.redirect.apply { value=it } }
            }else
                null
        }
    }
}
