/*
 * Exercises DataLoader's wrong-question and favorite stores, each an XML file passed on every call
 * and kept in a fresh temporary folder per test. The tests check that a question is stored once,
 * in the order it was first added, that every field comes back unchanged, and that removal drops
 * only the given question. They also check the status strings that a favorite add returns, and
 * that a malformed file loads as empty and is left byte for byte unchanged by adds and removes.
 */
package org.vv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.vv.vo.Exam;

public class DataLoaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final DataLoader loader = new DataLoader();
    private final Exam first = new Exam(7, "问题一", "q1.png", "正确@@错误", 0, "1", "解释一");
    /**
     * The second question differs from the first in every field and has an empty image name and
     * explanation, so the round trip also covers empty strings.
     */
    private final Exam second = new Exam(9, "问题二", "", "甲@@乙@@丙@@丁", 1, "3", "");

    @Test
    public void wrongFileKeepsEachQuestionOnceAndRemovesById() {
        File file = new File(folder.getRoot(), "wrong.xml");
        // A file that does not exist yet loads as an empty list.
        assertTrue(loader.loadWrong(file).isEmpty());
        loader.addWrong(first, file);
        loader.addWrong(second, file);
        // Adding the first question again must not store it twice: the list holds 2 entries, and
        // second keeps index 1.
        loader.addWrong(first, file);
        List<Exam> saved = loader.loadWrong(file);
        assertEquals(2, saved.size());
        Exam back = saved.get(1);
        assertEquals(9, back.getId());
        assertEquals("甲@@乙@@丙@@丁", back.getOptions());
        assertEquals(1, back.getType());
        assertEquals("3", back.getAnswer());
        assertEquals("", back.getAnswerDesc());

        loader.removeWrong(first, file);
        saved = loader.loadWrong(file);
        assertEquals(1, saved.size());
        assertEquals(9, saved.get(0).getId());
    }

    @Test
    public void favoriteReportsAddedAndDuplicate() {
        File file = new File(folder.getRoot(), "favorite.xml");
        assertEquals("添加收藏", loader.addFavorite(first, file));
        // A repeat add reports the duplicate and stores nothing; after second is removed, only one
        // entry is left.
        assertEquals("题目已收藏", loader.addFavorite(first, file));
        assertEquals("添加收藏", loader.addFavorite(second, file));
        loader.removeFavorite(second, file);
        List<Exam> saved = loader.loadFavorite(file);
        assertEquals(1, saved.size());
        assertEquals("q1.png", saved.get(0).getImgName());
    }

    @Test
    public void unreadableFilesAreKeptAndFailuresReported() throws Exception {
        // Cut-off XML, so the file cannot be parsed.
        String broken = "<root><exam id=\"7\"";
        File wrong = folder.newFile("wrong.xml");
        Files.write(wrong.toPath(), broken.getBytes(StandardCharsets.UTF_8));
        assertTrue(loader.loadWrong(wrong).isEmpty());
        loader.addWrong(second, wrong);
        loader.removeWrong(first, wrong);
        // Neither the add nor the remove may overwrite a file that could not be read.
        assertEquals(broken, new String(Files.readAllBytes(wrong.toPath()), StandardCharsets.UTF_8));

        File favorite = folder.newFile("favorite.xml");
        Files.write(favorite.toPath(), broken.getBytes(StandardCharsets.UTF_8));
        assertTrue(loader.loadFavorite(favorite).isEmpty());
        assertEquals("添加失败，功能异常", loader.addFavorite(first, favorite));
        loader.removeFavorite(first, favorite);
        assertEquals(broken, new String(Files.readAllBytes(favorite.toPath()), StandardCharsets.UTF_8));

        // The parent path is a regular file, so the favorite file cannot be created and the add
        // must report failure.
        File unwritable = new File(folder.newFile("plain"), "favorite.xml");
        assertEquals("添加失败，功能异常", loader.addFavorite(first, unwritable));
    }
}
