/*
 * An album record with a bucket name, its image list and a count.
 */
package com.example.haoke.photo;

import java.util.List;

/***
 *     相册实体
 */
public class ImageBucket {
	public int count = 0;
    public String bucketName;
	public List<ImageItem> imageList;
}
