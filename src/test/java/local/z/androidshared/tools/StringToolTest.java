/*
 * Checks how getJoinedFilterName builds a channel title from category, subclass, search word and a
 * boolean flag. Also checks that Category.fromString and getCategory treat unknown text
 * differently.
 */
package local.z.androidshared.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import local.z.androidshared.ConstShared;
import local.z.androidshared.GlobalFunKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringToolTest {
    @Test
    public void channelTitlesUseTheSearchWords() {
        StringTool t = StringTool.INSTANCE;
        assertEquals("李白的诗文", t.getJoinedFilterName(ConstShared.Category.Poem, ConstShared.Subclass.Author, "李白", false));
        assertEquals("写景诗文", t.getJoinedFilterName(ConstShared.Category.Poem, ConstShared.Subclass.Leixing, "写景", false));
        // With the flag true, a Poem author title is just the word, while a Famous author title
        // below still gets its 的名句 suffix.
        assertEquals("李白", t.getJoinedFilterName(ConstShared.Category.Poem, ConstShared.Subclass.Author, "李白", true));
        assertEquals("李白的名句", t.getJoinedFilterName(ConstShared.Category.Famous, ConstShared.Subclass.Author, "李白", true));
        // A Book with an Undefined subclass yields the word alone.
        assertEquals("论语", t.getJoinedFilterName(ConstShared.Category.Book, ConstShared.Subclass.Undefined, "论语", false));
    }

    @Test
    public void categoryNamesFromText() {
        assertEquals(ConstShared.Category.Famous, ConstShared.Category.fromString("famous"));
        // fromString throws on text it does not know, while getCategory maps the same text to
        // Undefined.
        assertThrows(IllegalArgumentException.class, () -> ConstShared.Category.fromString("诗文"));
        assertEquals(ConstShared.Category.Undefined, GlobalFunKt.getCategory("诗文"));
    }
}
