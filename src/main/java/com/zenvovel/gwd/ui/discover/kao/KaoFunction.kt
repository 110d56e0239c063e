/*
 * Turns KaoEntity records into quiz questions. Each builder writes subject, solution, type and
 * supply onto the entity it is given and returns that same entity, or null when the line's shape
 * does not fit. The grid builders (type 0 and 1) split a two-clause line on the full-width comma,
 * blank one random half and draw extra characters from the whole pool. The choice builders (type
 * 2) gather up to two distinct distractors joined with "|". The title, author and content builders
 * also remove each donor entity from activity.list.
 */
package com.zenvovel.gwd.ui.discover.kao

import com.zenvovel.gwd.data.entity.KaoEntity
import local.z.androidshared.tools.AppTool
import local.z.androidshared.tools.StringTool

/**
 * 出题
 */
object KaoFunction {

    /**
     * The subjects below write this same mark literally, so changing BLANK alone does not change
     * them.
     */
    const val BLANK = "￣"

    fun makeGrid9(entity: KaoEntity, allList: List<KaoEntity>): KaoEntity? {
        // Requires ten characters after StringTool.saveChinese, i.e. two five-character clauses;
        // nothing on the entity is changed before this and the next two checks pass.
        if( StringTool.saveChinese(entity.nameStr).length != 10 ) return null
        val sbs = entity.nameStr.split("，").toMutableList()
        // Only a line with exactly one full-width comma yields two halves; a missing comma gives
        // size 1, and a second comma gives 3.
        if (sbs.size != 2) return null
        for( i in sbs.indices ) {
            sbs[i] = StringTool.saveChinese(sbs[i])
        }
        if (sbs[0].length != sbs[1].length) return null
        // Chooses which half becomes the answer; the other half stays visible in the subject.
        val which = AppTool.randomInt(0, 1)
        entity.solution = sbs[which]
        entity.subject = "请从以下九个字中点选一句五言诗:"
        if (which == 0) {
            entity.subject += "￣￣￣￣￣，" + sbs[1] + "。"
        } else {
            entity.subject += sbs[0] + "，￣￣￣￣￣。"
        }
        entity.type = 0
        //9个字
        var allZi = ""
        // Joins every entity's filtered text into one pool, including the entity itself if it is
        // in allList.
        for (a in allList) {
            allZi += StringTool.saveChinese(a.nameStr)
        }
        // The count is 4 here and 5 in makeGrid12, which matches 9 − 5 and 12 − 7 for the grid
        // sizes named in the subjects.
        val nineZi = StringTool.randomPullText(4, entity.solution, allZi)
        entity.supply = nineZi
        return entity
    }

    /**
     * 造十二个字的题目
     */
    fun makeGrid12(entity: KaoEntity, allList: List<KaoEntity>): KaoEntity? {
        // Fourteen filtered characters means two seven-character clauses.
        if( StringTool.saveChinese(entity.nameStr).length != 14 ) return null
        val sbs = entity.nameStr.split("，").toMutableList()
        if (sbs.size != 2) return null
        for( i in sbs.indices ) {
            sbs[i] = StringTool.saveChinese(sbs[i])
        }
        if (sbs[0].length != sbs[1].length) return null
        val which = AppTool.randomInt(0, 1)
        entity.solution = sbs[which]
        entity.subject = "请从以下十二个字中点选一句七言诗:"
        if (which == 0) {
            entity.subject += "￣￣￣￣￣￣￣，" + sbs[1] + "。"
        } else {
            entity.subject += sbs[0] + "，￣￣￣￣￣￣￣。"
        }
        entity.type = 1
        //12个字
        var allZi = ""
        for (a in allList) {
            allZi += StringTool.saveChinese(a.nameStr)
        }
        val nineZi = StringTool.randomPullText(5, entity.solution, allZi)
        entity.supply = nineZi
        return entity
    }

    /**
     * 选题类型
     */
    fun makeChooseTitle(activity: KaoActivity, entity: KaoEntity, allList: List<KaoEntity>): KaoEntity {
        entity.solution = entity.source
        entity.subject = "点选标题：“${entity.nameStr}”出自${entity.author}的《￣￣￣￣￣》"
        entity.type = 2
        val supply = mutableListOf<String>()
        // Takes the first two sources that differ from the answer and from each other. With too
        // few, supply holds fewer than two and the entity is still returned.
        for (i in allList.indices) {
            val s = allList[i].source
            if (!supply.contains(s) && s != entity.source) {
                supply.add(s)
                // Only the entity that supplied a new value is removed, so activity.list shrinks
                // by at most two per question.
                activity.list.remove(allList[i])
            }
            if (supply.size >= 2) break
        }
        // The answer stays in solution and is never added to supply.
        entity.supply = supply.joinToString("|")
        return entity
    }

    /**
     * 选作者类型
     */
    fun makeChooseAuthor(activity: KaoActivity, entity: KaoEntity, allList: List<KaoEntity>): KaoEntity {
        entity.solution = entity.author
        entity.subject = "点选作者：“${entity.nameStr}”出自￣￣￣￣￣的《${entity.source}》"
        entity.type = 2
        val supply = mutableListOf<String>()
        // Same two-distractor scan as the title builder, keyed on author.
        for (i in allList.indices) {
            val s = allList[i].author
            if (!supply.contains(s) && s != entity.author) {
                supply.add(s)
                activity.list.remove(allList[i])
            }
            if (supply.size >= 2) break
        }
        entity.supply = supply.joinToString("|")
        return entity
    }

    /**
     * 选正文
     */
    fun makeChooseContent(activity: KaoActivity, entity: KaoEntity, allList: List<KaoEntity>): KaoEntity {
        entity.solution = entity.nameStr
        entity.subject = "点选正文：“￣￣￣￣￣￣￣￣￣￣”出自${entity.author}的《${entity.source}》"
        entity.type = 2
        val supply = mutableListOf<String>()
        // Same scan keyed on the whole line; two entries with identical text count once.
        for (i in allList.indices) {
            val s = allList[i].nameStr
            if (!supply.contains(s) && s != entity.nameStr) {
                supply.add(s)
                activity.list.remove(allList[i])
            }
            if (supply.size >= 2) break
        }
        entity.supply = supply.joinToString("|")
        return entity
    }

    /**
     * 选正文前半句
     */
    fun makeChooseContentSplitLeft(activity: KaoActivity, entity: KaoEntity, allList: List<KaoEntity>, num:Int = 5): KaoEntity? {
        //是否长度一半一半
        if( StringTool.saveChinese(entity.nameStr).length != num*2 ) return null
        //是否含有中文一半一半
        val sbs = entity.nameStr.split("，").toMutableList()
        if (sbs.size != 2) return null
        for( i in sbs.indices ) {
            sbs[i] = StringTool.saveChinese(sbs[i])
        }
        if (sbs[0].length != sbs[1].length) return null

        // Any num other than 5 gets seven marks. Subject, solution and type are written before the
        // distractor check, so a later null still leaves them changed.
        entity.subject = "点选上句：" + (if(num == 5)"￣￣￣￣￣" else "￣￣￣￣￣￣￣") + "，" + sbs[1] + "。"
        entity.solution = sbs[0]
        entity.type = 2
        val supply = mutableListOf<String>()
        for (a in allList) {
            //ta也是一半一半
            if( StringTool.saveChinese(a.nameStr).length != num*2 ) continue
            //ta是否含有中文一半一半
            val tas = a.nameStr.split("，").toMutableList()
            if (tas.size != 2) continue
            for( i in tas.indices ) {
                tas[i] = StringTool.saveChinese(tas[i])
            }
            if (tas[0].length != tas[1].length) continue
            // Each qualifying candidate contributes one random half, so distractors match the
            // answer's length.
            val s = tas[AppTool.randomInt(0, 1)]
            // Skips repeats, the answer and the visible lower half, which would otherwise give a
            // duplicate choice.
            if (!supply.contains(s) && s != entity.solution && s != sbs[1]) {
                supply.add(s)
            }
            if (supply.size >= 2) break
        }
        //不足2个就不适合
        if( supply.size < 2) return null
        entity.supply = supply.joinToString("|")
        return entity
    }

    /**
     * 选正文后半句
     */
    fun makeChooseContentSplitRight(activity: KaoActivity, entity: KaoEntity, allList: List<KaoEntity>, num:Int = 5): KaoEntity? {
        //是否长度一半一半
        if( StringTool.saveChinese(entity.nameStr).length != num*2 ) return null
        //是否含有中文一半一半
        val sbs = entity.nameStr.split("，").toMutableList()
        if (sbs.size != 2) return null
        for( i in sbs.indices ) {
            sbs[i] = StringTool.saveChinese(sbs[i])
        }
        if (sbs[0].length != sbs[1].length) return null

        // Same layout as makeChooseContentSplitLeft with the halves swapped; fields are again
        // written before the null check below.
        entity.subject = "点选下句：" + sbs[0] + "，" + (if(num == 5)"￣￣￣￣￣" else "￣￣￣￣￣￣￣") + "。"
        entity.solution = sbs[1]
        entity.type = 2
        val supply = mutableListOf<String>()
        for (a in allList) {
            //ta也是一半一半
            if( StringTool.saveChinese(a.nameStr).length != num*2 ) continue
            //ta是否含有中文一半一半
            val tas = a.nameStr.split("，").toMutableList()
            if (tas.size != 2) continue
            for( i in tas.indices ) {
                tas[i] = StringTool.saveChinese(tas[i])
            }
            if (tas[0].length != tas[1].length) continue
            val s = tas[AppTool.randomInt(0, 1)]
            // Excludes the visible upper half sbs[0] as well as the answer.
            if (!supply.contains(s) && s != entity.solution && s != sbs[0]) {
                supply.add(s)
            }
            if (supply.size >= 2) break
        }
        // Fewer than two distractors makes the line unsuitable and the entity is rejected.
        if( supply.size < 2) return null
        entity.supply = supply.joinToString("|")
        return entity
    }
}
