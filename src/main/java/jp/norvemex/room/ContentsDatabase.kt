/*
 * Keeps one Room database of ContentEntity rows per process, built on first request from the
 * application context and read through contentDao.
 */
package jp.norvemex.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import jp.norvemex.room.content.ContentDao

@Database(entities = [jp.norvemex.room.content.data.ContentEntity::class], version = 1, exportSchema = false)
abstract class ContentsDatabase:RoomDatabase(){
    abstract fun contentDao():ContentDao

    companion object{
        /**
         * Volatile so the unlocked read sees the instance set under the lock.
         */
        @Volatile
        private var INSTANCE:ContentsDatabase? = null

        fun getDatabase(context: Context):ContentsDatabase{
            val tempInstance=INSTANCE
            if (tempInstance!=null){
                return tempInstance
            }
            val time=System.currentTimeMillis()
            // Inside the lock INSTANCE is read again, so threads that both passed the unlocked
            // check still build only one database.
            synchronized(this){
                val instance = INSTANCE ?: Room.databaseBuilder(

                    context.applicationContext
                ,ContentsDatabase::class.java,"contents_database"
                ).build()
                INSTANCE=instance
                return instance
            }
        }
    }
}
