package com.renletra.imageloader;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * Uses the text after the last "/" as the file name; a URI without "/" is used whole, and a URI
 * ending in "/" gives an empty name.
 */
public class ImageNameGenerator implements FileNameGenerator {
    @Override
    public String generate(String imageUri) {
        return imageUri.substring(imageUri.lastIndexOf("/") + 1);
    }
}
