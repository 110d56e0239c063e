/*
 * Builds the history list for display. It walks the history table in the order the DAO returns and
 * loads the poem, word, book or author row for each entry's type. Each item it finds is marked the
 * same way and collected, and the finished list is published to the list LiveData for observers.
 */
package com.zenvovel.gwd.data_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvovel.gwd.App
import local.z.androidshared.ConstShared
import local.z.androidshared.data.entity.ListEntity
import local.z.androidshared.tools.MyLog
import local.z.androidshared.tools.StringTool
import local.z.androidshared.tools.ThreadTool

class HistoryHomeModel : ViewModel() {
    var list: MutableLiveData<List<ListEntity>> = MutableLiveData()
    var max: Int = 0

    /**
     * 历史记录列表
     */
    fun asynGet() {
        // The lookup runs inside ThreadTool.post, and the result goes back through postValue,
        // which LiveData accepts from any thread.
        ThreadTool.post({
            val re = ArrayList<ListEntity>()
            // Entries with a type other than 0 to 3 are ignored. So are entries whose target row
            // is gone, where getOne returns null. The result can therefore be shorter than the
            // history table.
            App.db.historyDao().list().forEach {
                when(it.type) {
                    //诗词
                    0 -> {
                        val poem = App.db.poemDao().getOne(it.id)
                        if(poem!=null) {
                            // The yi and zhu flags depend only on whether yizhu contains these
                            // exact marker strings. The appreciation flag copies shangIspass.
                            poem.showYi = poem.yizhu.contains("993300")
                            poem.showZhu = poem.yizhu.contains("3333ff")
                            poem.showShang = poem.shangIspass
                            // The text goes through the general clear first and then the
                            // poem-specific clear to form the display HTML.
                            poem.htmlCont = StringTool.clearForPoem(StringTool.clear(poem.cont))
                            // Length is measured on the raw cont, not the cleaned HTML. A poem
                            // whose raw text is longer than MAX_CUT_NUM characters starts
                            // collapsed.
                            if (poem.cont.length > ConstShared.MAX_CUT_NUM) {
                                poem.collapse = true
                            }
                            // Every type gets dataType 1 and showDel true, so all history items
                            // are shown alike with deletion enabled.
                            poem.dataType= 1
                            poem.showDel = true
                            re.add(poem)
                            MyLog.log("history: " + poem.id + " newId:" + poem.newId + " name:" + poem.nameStr)
                        }
                    }
                    //字词
                    1 -> {
                        val word = App.db.wordDao().getOne(it.id)
                        if(word!=null) {
                            word.dataType= 1
                            word.showDel = true
                            re.add(word)
                        }
                    }
                    //典籍
                    2 -> {
                        val book = App.db.bookDao().getOne(it.id)
                        if(book!=null) {
                            book.dataType= 1
                            book.showDel = true
                            re.add(book)
                        }
                    }
                    //作者
                    3 -> {
                        val author = App.db.authorDao().getOne(it.id)
                        if(author!=null) {
                            author.dataType= 1
                            author.showDel = true
                            re.add(author)
                        }
                    }
                }
            }
            list.postValue(re)
        })
    }

}
