package com.cyvitec.store.update;

import androidx.core.content.FileProvider;

/**
 * An empty subclass lets the manifest declare this provider under its own class name.
 */
public class StoreFileProvider extends FileProvider {
}
