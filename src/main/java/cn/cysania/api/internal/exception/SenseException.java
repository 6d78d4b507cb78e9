/*
 * Checked exception for client failures; the two-argument form keeps the underlying I/O or
 * reflection cause.
 */
package cn.cysania.api.internal.exception;

/**
 * 服务调用过程中发生的异常
 *
 */
public class SenseException extends Exception{
	
    public SenseException(String message) {
        super(message);
    }

    public SenseException(String message, Throwable cause) {
        super(message, cause);
    }
}
