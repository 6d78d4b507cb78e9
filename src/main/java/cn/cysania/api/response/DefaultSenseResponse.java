/*
 * Response type used by both job requests; it adds no fields of its own.
 */
package cn.cysania.api.response;

import cn.cysania.api.SenseResponse;

/**
 * 默认响应类
 *
 */
public class DefaultSenseResponse extends SenseResponse {
	private static final long serialVersionUID = 5390791032932732228L;


}
