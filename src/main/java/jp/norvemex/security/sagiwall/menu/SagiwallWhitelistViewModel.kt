/*
 * Keeps an in-memory list of whitelist entries for the whitelist screen, each paired with its
 * display info from the Sagiwall singleton, and publishes the list through listItems. The list is
 * filled in init and refilled by loadWhiteList. Add, update and delete change it in place and then
 * publish it again. isEditing carries a separate editing flag for the screen.
 */
package jp.norvemex.security.sagiwall.menu

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.dorvevan.android.sagiwall.DetectionMethod
import jp.dorvevan.android.sagiwall.Sagiwall
import jp.dorvevan.android.sagiwall.browser.BrowseInfo
import jp.norvemex.room.sagiwall.SagiwallWhitelists

@HiltViewModel
class SagiwallWhitelistViewModel @Inject constructor(application: Application) : AndroidViewModel(application) {

    /**
     * The same ArrayList instance is handed to _items each time and is also returned by
     * getWhiteList, so every caller shares one mutable list.
     */
    private val dataList by lazy{ arrayListOf<WhiteListData>() }
    private val _items = MutableLiveData<List<WhiteListData>>()
    val listItems: LiveData<List<WhiteListData>>
        get() = _items

    private val _isEditing = MutableLiveData<Boolean>().apply {
        value = false
    }
    val isEditing: LiveData<Boolean> = _isEditing

    init {
        // Inserting at index 0 reverses the source order, so [A, B, C] becomes [C, B, A]; null
        // entries are skipped.
        Sagiwall.getInstance().getWhiteList()?.let { items->
            items.forEach { item->
                if(item!=null){
                    dataList.add(0, WhiteListData( Sagiwall.getInstance().getDisplayInfo( getApplication<Application>().applicationContext, item), item))
                }
            }
        }
        _items.value = dataList
    }
    fun loadWhiteList(){
        // Cleared first so that a reload replaces the entries instead of duplicating them.
        dataList.clear()
        Sagiwall.getInstance().getWhiteList()?.let { items->
            items.forEach { item->
                if(item!=null){
                    dataList.add(0, WhiteListData(Sagiwall.getInstance().getDisplayInfo(getApplication<Application>().applicationContext, item), item))
                }
            }
        }
        _items.value = dataList
    }

    fun addWhiteList(whitelist: SagiwallWhitelists?){
        whitelist?.let {
            // Appended at the end, unlike the loads, which insert at the front.
            dataList.add(WhiteListData( Sagiwall.getInstance().getDisplayInfo( getApplication<Application>().applicationContext, it), it))
            _items.value = dataList
        }
    }

    fun updateWhiteList(position: Int, whitelist: SagiwallWhitelists?){
        whitelist?.let {
            // position must lie in 0 until dataList.size, or ArrayList throws
            // IndexOutOfBoundsException; a null whitelist leaves both the list and the LiveData
            // untouched.
            dataList[position] = WhiteListData(Sagiwall.getInstance().getDisplayInfo(getApplication<Application>().applicationContext, it), it)
            _items.value = dataList
        }
    }


    fun getWhiteListData(position: Int): WhiteListData {
        return dataList[position]
    }
    fun getWhiteList():ArrayList<WhiteListData> {
        return dataList
    }

    fun deleteWhiteList(data:WhiteListData){
        // The entry is removed from Sagiwall first, then from the local list through remove, which
        // matches with equals and drops only the first match.
        Sagiwall.getInstance().deleteWhiteList(data.rawData!!)
        dataList.remove(data)
        _items.value = dataList
    }

    fun isEditing(editing:Boolean){
        _isEditing.value = editing
    }

    fun getMethodType(method: String?): DetectionMethod? {
        return Sagiwall.getInstance().getMethodType(method)
    }

    fun getDisplayUrl(url:String):String{
        return BrowseInfo.getDisplayUrlForPunycode(url)
    }
    fun getTitle(title:String?):String{
        // Null and empty titles both yield "no title", so "" and null give "no title" while "Top"
        // stays "Top".
        return title?.let {
            if(it.isEmpty()){
                "no title"
            } else {
                it
            }
        }?:"no title"
    }

    fun isListEmpty(): Boolean {
        // Checks Sagiwall's current whitelist rather than dataList and returns false at the first
        // non-null entry; a null list, or one holding only nulls, counts as empty.
        Sagiwall.getInstance().getWhiteList()?.forEach { white->
            if(white != null){
                return false
            }
        }
        return true
    }
}
