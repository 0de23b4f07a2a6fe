package pridelix.petitcatalog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

/** A catalog page record as the catalog answer carries it. */
class CatalogPageTest {
	@Test
	void aPictureThatCannotBeMadeLeavesTheRestOfThePageInStep() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF("");
		out.writeInt(1);
		out.writeUTF("お知らせ");
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0);
		// picture: four bytes that are no image, then its position and anchor
		out.writeInt(4);
		out.write(new byte[] {1, 2, 3, 4});
		out.writeInt(10);
		out.writeInt(20);
		out.writeInt(0);
		out.writeInt(0); // no icon
		out.writeInt(7); // page ID
		out.writeInt(3); // responds with message command 5
		out.writeInt(5);
		out.writeInt(4); // opens a web URL
		out.writeUTF("http://localhost/app/info.html");

		CatalogPage page = new CatalogPage();
		page.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals(7, page.getPageID());
		assertEquals(5, page.getMessageCommand());
		assertEquals("http://localhost/app/info.html", page.getWebUrl());
	}
}
