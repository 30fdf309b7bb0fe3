/*
 * Empty serializable type, used only as the element type of ReaderService.getBooks results.
 */
package com.app.bimo.read.mvp.model.entiy;

import java.io.Serializable;

public class BookStoreData implements Serializable {

}
