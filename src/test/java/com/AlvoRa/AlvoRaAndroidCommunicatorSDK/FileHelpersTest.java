/*
 * Calls AlvoRaZip, IOManager, AlvoRaUnicodeConverter and NdkMessage directly, on files in a JUnit
 * TemporaryFolder, so each test starts from an empty folder. The file helper writes a UTF-8 file
 * and creates its parent folders first. The zip helper writes model.zim with each entry's name as
 * that entry's contents, so extracted files can be checked against their own paths.
 */
package com.AlvoRa.AlvoRaAndroidCommunicatorSDK;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The file helpers that the native side calls, on their rules and error paths. */
@RunWith(RobolectricTestRunner.class)
public class FileHelpersTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Parent folders are made first, so nested names such as a/b/target.txt work; an existing file
	 * is overwritten.
	 */
	File file(String name, String content) throws IOException {
		File file = new File(temp.getRoot(), name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return file;
	}

	/**
	 * An entry ending in "/" is a folder entry; every other entry holds its own name as bytes.
	 */
	String zip(String... entries) throws IOException {
		File zip = new File(temp.getRoot(), "model.zim");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		for (String entry : entries) {
			out.putNextEntry(new ZipEntry(entry));
			out.write(entry.getBytes());
		}
		out.close();
		return zip.getPath();
	}

	@Test
	public void zipExtractsAllOrOneEntryInsideItsFolderOnly() throws IOException {
		// The last entry climbs out of the target folder. unZipFile must still succeed, but it
		// must write nothing into the temp root beside the target.
		String zip = zip("scene.txt", "parts/", "parts/a.txt", "../outside.txt");
		String all = temp.getRoot() + "/all";
		assertTrue(AlvoRaZip.unZipFile(zip, all));
		assertEquals("parts/a.txt", new String(Files.readAllBytes(new File(all,
				"parts/a.txt").toPath())));
		assertFalse(new File(temp.getRoot(), "outside.txt").exists());

		String one = temp.getRoot() + "/one/";
		// Specific extraction matches the entry name ignoring case, so "SCENE.TXT" finds
		// scene.txt, and it writes only that entry, under its own name.
		assertTrue(AlvoRaZip.unZipFileSpecific(zip, one, "SCENE.TXT"));
		assertEquals(Arrays.asList("scene.txt"), Arrays.asList(new File(one).list()));
		// A missing archive gives false rather than an exception.
		assertFalse(AlvoRaZip.unZipFile(temp.getRoot() + "/missing.zim", one));

		// Only the part after the last "\" or "/" counts, with case ignored: models\Scene.TXT
		// finds scene.txt.
		assertTrue(AlvoRaZip.CheckFileExist(one, "models\\Scene.TXT"));
		// a.txt was never extracted into this folder, so the result is false even though the
		// archive holds it.
		assertFalse(AlvoRaZip.CheckFileExist(one, "parts/a.txt"));
		assertFalse(AlvoRaZip.CheckFileExist(one + "none", "scene.txt"));
		// RemoveSpecificFile also strips leading folders: x/scene.txt removes scene.txt, which
		// leaves the folder empty. A name that isn't there gives false.
		assertFalse(AlvoRaZip.RemoveSpecificFile(one, "other.txt"));
		assertTrue(AlvoRaZip.RemoveSpecificFile(one, "x/scene.txt"));
		assertEquals(0, new File(one).list().length);
	}

	@Test
	public void ioManagerCreatesCopiesReadsListsAndRemoves() throws IOException {
		String root = temp.getRoot().getPath();
		// The first argument must already exist. The nested path is then built, and the call is
		// true again when the folder is already there.
		assertTrue(IOManager.CreateFolder(root, root + "/a/b"));
		assertTrue(IOManager.CreateFolder(root, root + "/a/b"));
		assertFalse(IOManager.CreateFolder(root + "/none", root + "/c"));

		File source = file("a/source.txt", "one\ntwo");
		File target = file("a/b/target.txt", "old content");
		// With overwrite true, the old content of the target is replaced.
		assertTrue(IOManager.CopyFileTo(source.getPath(), target.getPath(), true));
		// ReadFileContents joins the lines without their newlines, so "one\ntwo" reads back as
		// "onetwo".
		assertEquals("onetwo", IOManager.ReadFileContents(target.getPath()));
		assertFalse(IOManager.CopyFileTo(root + "/none.txt", target.getPath(), true));
		// Reading a folder gives an empty string rather than an error.
		assertEquals("", IOManager.ReadFileContents(root + "/a"));

		String[] names = IOManager.ListFolderContent(root + "/a");
		Arrays.sort(names);
		assertArrayEquals(new String[] { "b", "source.txt" }, names);
		// Listing a plain file returns null; ApplicationsListActivity.findModels stops a branch on
		// exactly that.
		assertNull(IOManager.ListFolderContent(source.getPath()));

		// RemoveFolder first empties the folder but keeps it; a second call deletes the now-empty
		// folder, and a third call on nothing gives false.
		assertTrue(IOManager.RemoveFolder(root + "/a"));
		assertEquals(0, new File(root, "a").list().length);
		assertTrue(IOManager.RemoveFolder(root + "/a"));
		assertFalse(new File(root, "a").exists());
		assertFalse(IOManager.RemoveFolder(root + "/a"));
	}

	@Test
	public void unicodeAndMessageConversions() {
		// The euro sign is three bytes in UTF-8 but one UTF-16 unit, 0x20AC. It comes out
		// little-endian as ac 20, with no byte order mark, and the conversion back gives the same
		// bytes.
		byte[] utf8 = "ab\u20ac".getBytes(java.nio.charset.StandardCharsets.UTF_8);
		byte[] utf16 = AlvoRaUnicodeConverter.UTF8_TO_UTF16(utf8);
		assertArrayEquals(new byte[] { 'a', 0, 'b', 0, (byte) 0xac, 0x20 }, utf16);
		assertArrayEquals(utf8, AlvoRaUnicodeConverter.UTF16_TO_UTF8(utf16));

		NdkMessage message = new NdkMessage();
		// getArgAsInt gives 0 for a non-numeric or missing argument. getArgAsBool is true for true
		// and for the string "TRUE", but false for 12 and for a missing argument.
		message.addArg("x", 12);
		message.addArg("shown", true);
		message.addArg("name", "TRUE");
		assertEquals(12, message.getArgAsInt("x"));
		assertEquals(0, message.getArgAsInt("name"));
		assertEquals(0, message.getArgAsInt("missing"));
		assertTrue(message.getArgAsBool("shown"));
		assertTrue(message.getArgAsBool("name"));
		assertFalse(message.getArgAsBool("x"));
		assertFalse(message.getArgAsBool("missing"));
	}
}
