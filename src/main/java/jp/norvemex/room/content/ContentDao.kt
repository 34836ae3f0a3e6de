package jp.norvemex.room.content

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import jp.norvemex.room.content.data.ContentEntity

@Dao
interface ContentDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertContentList(contents: List<ContentEntity>)

    @Query("SELECT * FROM contents")
    suspend fun fetchAllContent(): List<ContentEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdate(content: ContentEntity)

    @Query("SELECT * FROM contents WHERE id = :id")
    suspend fun getContentById(id: String): ContentEntity?

    @Delete
    suspend fun delete(content: ContentEntity)

    @Query("SELECT * FROM contents")
    fun fetchLiveDataAllContent(): LiveData<List<ContentEntity>>
}
