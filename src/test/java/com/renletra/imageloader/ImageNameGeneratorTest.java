/*
 * Checks that two image URLs with the same file name in different folders get different disc-cache
 * names from the generator.
 */
package com.renletra.imageloader;

import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** The disc cache's file names. */
public class ImageNameGeneratorTest {

    @Test
    public void imagesWithOneFileNameInTwoFoldersAreCachedApart() {
        ImageNameGenerator names = new ImageNameGenerator();
        assertNotEquals(names.generate("http://img.example/upload/zygw/a/1.jpg"), names.generate("http://img.example/upload/zygw/b/1.jpg"));
    }
}
