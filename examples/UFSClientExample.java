import com.dorreto.ufs.client.UFSClient;
import com.dorreto.ufs.client.ctx.FileContext;
import com.dorreto.ufs.client.ctx.FileFileContext;
import com.dorreto.ufs.client.ctx.OutputStreamFileContext;

import java.io.File;

/**
 * Makes a directory, uploads a local file into it, lists the directory, downloads the file to
 * standard output, then removes the file and the directory.
 * Run: java -cp "target/classes:target/dependency/*" examples/UFSClientExample.java HOST:PORT USER PASSWORD LOCAL_FILE
 */
public class UFSClientExample {

    public static void main(String[] args) throws Exception {
        UFSClient client = new UFSClient(args[1], args[2], args[0]);
        File local = new File(args[3]);
        String dir = "/example";
        String name = dir + "/" + local.getName();

        report(client, "mkdir " + dir, client.mkdir(dir));
        FileFileContext upload = new FileFileContext(name, local);
        report(client, "putFile " + name, client.putFile(upload));
        System.out.println("downloadUrl: " + upload.getDownloadUrl());
        System.out.println("list " + dir + ": " + client.list(dir));
        System.out.println("getFile " + name + ":");
        report(client, "getFile " + name, client.getFile(new OutputStreamFileContext(null, name, System.out)));
        report(client, "removeFile " + name, client.removeFile(new FileContext(name)));
        report(client, "rmdir " + dir, client.rmdir(dir));
    }

    private static void report(UFSClient client, String call, boolean ok) {
        System.out.println(call + ": " + ok);
        if (!ok) {
            System.out.println("  last error: " + client.getLastErrorCode() + " " + client.getLastErrorMessage());
        }
    }
}
