/*
 * A checked exception type that adds no fields or methods to Exception.
 */
package com.zallatix.exception;

public class FileSizeTooBigException extends Exception {
}
