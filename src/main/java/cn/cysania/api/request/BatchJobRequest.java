/*
 * Request that posts a batch of jobs for one template; templateCode, batchDate and jobList are
 * sent as parameters along with the inherited credentials.
 */
package cn.cysania.api.request;

import cn.cysania.api.SenseRequest;
import cn.cysania.api.response.DefaultSenseResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 批量发送数据服务请求
 *
 */
public class BatchJobRequest extends SenseRequest<DefaultSenseResponse> {

    private String templateCode;
    private String batchDate;
    private String jobList;

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public String getBatchDate() {
        return batchDate;
    }

    public void setBatchDate(String batchDate) {
        this.batchDate = batchDate;
    }

    public String getJobList() {
        return jobList;
    }

    public void setJobList(String jobList) {
        this.jobList = jobList;
    }

    public BatchJobRequest(String requestUrl,
                           String templateCode, String jobList){
        this.templateCode=templateCode;
        this.jobList=jobList;
        // The default batch date is the current day in the JVM's default time zone, written as
        // eight digits: year, then month, then day.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        this.batchDate=dateFormat.format(new Date());
        setRequestUrl(requestUrl);
    }

    public BatchJobRequest(String requestUrl,
                           String templateCode,String batchDate,
                           String jobList){
        // Delegates so the URL and the other fields are set, then replaces the computed batch date
        // with the caller's value, which is sent without any format check.
        this(requestUrl,templateCode,jobList);
        this.batchDate=batchDate;
    }

    @Override
    public Class getResponseClass() {
        return DefaultSenseResponse.class;
    }
}
