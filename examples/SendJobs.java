/*
 * Example that builds one DefaultSenseClient from the corp code and access token arguments, then
 * sends a single job and a batch job to the URL argument and prints each reply's code and msg.
 */
import cn.cysania.api.DefaultSenseClient;
import cn.cysania.api.request.BatchJobRequest;
import cn.cysania.api.request.SingleJobRequest;
import cn.cysania.api.response.DefaultSenseResponse;

/**
 * 示例：发送一个单条任务和一个批量任务
 * Run: java -cp CLASSPATH examples/SendJobs.java URL CORPCODE ACCESSTOKEN
 */
public class SendJobs {

    public static void main(String[] args) throws Exception {
        // Arguments are URL, corp code and access token, in that order; fewer than three throws
        // ArrayIndexOutOfBoundsException.
        String url = args[0];
        DefaultSenseClient client = new DefaultSenseClient(args[1], args[2]);

        DefaultSenseResponse single = client.execute(
                new SingleJobRequest(url, 13800138000L, "job-1", "T100", "{\"name\":\"Li Lei\"}"));
        System.out.println("single job: code=" + single.getCode() + " msg=" + single.getMsg());

        DefaultSenseResponse batch = client.execute(
                new BatchJobRequest(url, "T100", "[{\"phone\":13800138000},{\"phone\":13900139000}]"));
        System.out.println("batch job: code=" + batch.getCode() + " msg=" + batch.getMsg());
    }
}
