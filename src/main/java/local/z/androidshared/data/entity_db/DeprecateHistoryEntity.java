package local.z.androidshared.data.entity_db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import local.z.androidshared.ConstShared;
import local.z.androidshared.data.entity.CenterBaseEntity;
import local.z.androidshared.tools.CommonTool;

/**
 * Each listed name is a CenterBaseEntity property that Room must not map. Room also maps
 * superclass fields, so any new base-class field not listed here becomes a column of this table.
 */
@Entity(tableName = "history_old", ignoredColumns = {"displayTime", "firstMargin", "rowMargin", "posStatus", "columnHold", "cellType", "dataType", "showDel"})
public final class DeprecateHistoryEntity extends CenterBaseEntity {

    // Left at 0 so Room treats the row as new and generates the key on insert. Room does not write
    // that key back into this object, so re-read the row or use the insert result.
    @PrimaryKey(autoGenerate = true)
    private long id = 0;

    // Every @NonNull String here is a NOT NULL column, so setters must receive non-null text; the
    // constructor uses empty strings where nothing is known.
    @NonNull
    private String newId;

    @NonNull
    private String nameStr;

    @NonNull
    private String categoryName;

    @NonNull
    private String author;

    @NonNull
    private String cont;

    @NonNull
    private String chapterNewId;

    @NonNull
    private String chapterName;

    // Both counters start at 0, and nothing in this class ties chapterCurrent to chapterTotal.
    private int chapterCurrent;

    private int chapterTotal;

    // The constructor defaults this to the literal Yuanwen; any other value is whatever callers
    // store.
    @NonNull
    private String chapterPageStatus;

    private int posTopOrFull;
    private int posBottom;

    @NonNull
    private String filterName;
    @NonNull
    private String spCategory;
    @NonNull
    private String subclassName;


    // Starts at 1 in the constructor, while the scroll position and offset start at 0.
    private int pageIndex;

    private int pageScrollPosition;

    private int pageScrollOffsetY;

    private boolean fromMainPage;

    //timestamp
    private int t;





    // These search keys are left empty by the constructor and only match lookups once a caller
    // fills them.
    @NonNull
    private String indexTitle;
    @NonNull
    private String indexPy;
    @NonNull
    private String indexFullPy;

    // Gives every @NonNull String a value before Room or callers see the object and takes t from
    // CommonTool.INSTANCE.getNow(), so t records construction time, not insert time. It also turns
    // on the inherited row margin flag, which is an ignored column and so is never stored.
    public DeprecateHistoryEntity(){
        this.newId = "";
        this.nameStr = "";
        this.categoryName = "";
        this.author = "";

        this.cont = "";
        this.chapterNewId = "";
        this.chapterName = "";
        this.chapterPageStatus = "Yuanwen";

        this.filterName = "";
        this.spCategory = "";
        this.subclassName = "";

        this.pageIndex = 1;

        this.t = CommonTool.INSTANCE.getNow();

        this.indexTitle = "";
        this.indexPy = "";
        this.indexFullPy = "";

        this.setRowMargin(true);
    }

    // Stores the enum constant's name(), so reading it back with Category.valueOf needs that
    // constant to still be declared under the same name.
    public DeprecateHistoryEntity(ConstShared.Category category){
        this();

        this.categoryName = category.name();
    }


    // Builds a single debug line from the ids, chapter progress, filters and scroll state. It
    // leaves out cont, t, fromMainPage and the index strings.
    public final String log(){
        return "DeprecateHistoryEntity log id:" + this.id
                + " newId:" + this.newId
                + " nameStr:" + this.nameStr
                + " category:" + this.categoryName
                + " author:" + this.author
                + " chapterNewId:" + this.chapterNewId
                + " chapterName:" + this.chapterName
                + " chapterCurrent:" + this.chapterCurrent
                + " chapterTotal:" + this.chapterTotal
                + " chapterPageStatus:" + this.chapterPageStatus
                + " posTopOrFull:" + this.posTopOrFull
                + " posBottom:" + this.posBottom
                + " filterName:" + this.filterName
                + " spCategory:" + this.spCategory
                + " subclassName:" + this.subclassName
                + " pageIndex:" + this.pageIndex
                + " pageScrollPosition:" + this.pageScrollPosition
                + " pageScrollOffsetY:" + this.pageScrollOffsetY;
    }



    // Stays 0 on an object created in code until it is re-read from the table.
    public final long getId(){
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getNewId(){
        return this.newId;
    }

    public final void setNewId(String value){
        this.newId = value;
    }

    public final String getNameStr(){
        return this.nameStr;
    }

    public final void setNameStr(String value){
        this.nameStr = value;
    }

    public final String getCategoryName() {
        return categoryName;
    }

    public final void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public final String getAuthor() {
        return author;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final String getCont() {
        return cont;
    }

    public final void setCont(String cont) {
        this.cont = cont;
    }

    public final String getChapterNewId() {
        return chapterNewId;
    }

    public final void setChapterNewId(String chapterNewId) {
        this.chapterNewId = chapterNewId;
    }

    public final String getChapterName() {
        return chapterName;
    }

    public final void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public final int getChapterCurrent() {
        return chapterCurrent;
    }

    public final void setChapterCurrent(int chapterCurrent) {
        this.chapterCurrent = chapterCurrent;
    }

    public final int getChapterTotal() {
        return chapterTotal;
    }

    public final void setChapterTotal(int chapterTotal) {
        this.chapterTotal = chapterTotal;
    }

    public final String getChapterPageStatus() {
        return chapterPageStatus;
    }

    public final void setChapterPageStatus(String chapterPageStatus) {
        this.chapterPageStatus = chapterPageStatus;
    }

    public final int getPosTopOrFull() {
        return posTopOrFull;
    }

    public final void setPosTopOrFull(int posTopOrFull) {
        this.posTopOrFull = posTopOrFull;
    }

    public final int getPosBottom() {
        return posBottom;
    }

    public final void setPosBottom(int posBottom) {
        this.posBottom = posBottom;
    }

    public final String getFilterName() {
        return filterName;
    }

    public final void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public final String getSpCategory() {
        return spCategory;
    }

    public final void setSpCategory(String spCategory) {
        this.spCategory = spCategory;
    }

    public final String getSubclassName() {
        return subclassName;
    }

    public final void setSubclassName(String subclassName) {
        this.subclassName = subclassName;
    }

    public final int getPageIndex() {
        return pageIndex;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final int getPageScrollPosition() {
        return pageScrollPosition;
    }

    public final void setPageScrollPosition(int pageScrollPosition) {
        this.pageScrollPosition = pageScrollPosition;
    }

    public final int getPageScrollOffsetY() {
        return pageScrollOffsetY;
    }

    public final void setPageScrollOffsetY(int pageScrollOffsetY) {
        this.pageScrollOffsetY = pageScrollOffsetY;
    }


    public final int getT(){
        return this.t;
    }

    // Replaces the construction-time value; nothing in this class refreshes t on save.
    public final void setT(int value){
        this.t = value;
    }


    public final boolean getFromMainPage(){
        return this.fromMainPage;
    }

    public final void setFromMainPage(boolean value){
        this.fromMainPage = value;
    }




    public final String getIndexTitle() {
        return indexTitle;
    }

    public final void setIndexTitle(String indexTitle) {
        this.indexTitle = indexTitle;
    }

    public final String getIndexPy() {
        return indexPy;
    }

    public final void setIndexPy(String indexPy) {
        this.indexPy = indexPy;
    }

    public final String getIndexFullPy() {
        return indexFullPy;
    }

    // The column is NOT NULL, so pass an empty string when no value applies.
    public final void setIndexFullPy(String indexFullPy) {
        this.indexFullPy = indexFullPy;
    }

}
