/*
 * Request that posts one job for one phone number and template. The four- and five-argument
 * constructors chain into the six-argument one. Each field is sent as a parameter through its
 * getter, and a null field is sent as an empty string.
 */
package cn.cysania.api.request;

import cn.cysania.api.SenseRequest;
import cn.cysania.api.response.DefaultSenseResponse;

public class SingleJobRequest extends SenseRequest<DefaultSenseResponse> {

	private Long phone;		
	private String jobId;
	private String templateCode;
	/**
	 * Only the six-argument constructor or the setter can leave this null; the shorter
	 * constructors fill in the current time in epoch milliseconds.
	 */
	private Long timestamp;
	private String jobData;
	

	@SuppressWarnings("unused")
	private SingleJobRequest(){}

	public SingleJobRequest(String requestUrl,Long phone,String jobId,String templateCode,Long timestamp,String jobData){
		setRequestUrl(requestUrl);
		this.phone = phone;
		this.jobId = jobId;
		this.templateCode = templateCode;
		this.timestamp = timestamp;
		this.jobData = jobData;
	}
	
	public SingleJobRequest(String requestUrl,Long phone,String jobId,String templateCode){
		// Routes through the five-argument constructor with no job data, so the timestamp is still
		// set to the current time.
		this(requestUrl,phone,jobId,templateCode,null);
	}
	
	public SingleJobRequest(String requestUrl,Long phone,String jobId,String templateCode,String jobData){
		this(requestUrl,phone,jobId,templateCode,System.currentTimeMillis(),jobData);
	}
	
	public Long getPhone() {
		return phone;
    }

	public void setPhone(Long phone) {
		this.phone = phone;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getTemplateCode() {
		return templateCode;
	}

	public void setTemplateCode(String templateCode) {
		this.templateCode = templateCode;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public String getJobData() {
		return jobData;
	}

	public void setJobData(String jobData) {
		this.jobData = jobData;
	}



	
	@Override
	public Class getResponseClass() {
		return DefaultSenseResponse.class;
	}

}
