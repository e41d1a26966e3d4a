package com.renletra.imageloader;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

/**
 * Names a cached file by the MD5 of the whole URI, so images with the same file name in
 * different folders get their own files.
 */
public class ImageNameGenerator implements FileNameGenerator {
    @Override
    public String generate(String imageUri) {
        return new Md5FileNameGenerator().generate(imageUri);
    }
}
