package com.dorreto.ufs.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorreto.ufs.client.ctx.CallbackFileContext;
import com.dorreto.ufs.client.ctx.DiretoryContext;
import com.dorreto.ufs.client.ctx.FileContext;
import com.dorreto.ufs.client.ctx.FileFileContext;
import com.dorreto.ufs.client.ctx.InputStreamFileContext;
import com.dorreto.ufs.client.ctx.OutputStreamFileContext;
import com.dorreto.ufs.client.domain.FileNameInfo;
import com.dorreto.ufs.client.domain.RequestResult;
import com.dorreto.ufs.client.exception.CallFailException;
import com.dorreto.ufs.client.http.HttpDefine;
import com.dorreto.ufs.client.http.HttpRespParser;
import com.dorreto.ufs.client.http.IEntityCallback;
import com.dorreto.ufs.client.http.IHttpResultParser;
import com.dorreto.ufs.client.http.parser.JacksonResultParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ufsstub.UfsStubServer;

/**
 * Every job of UFSClient against the stand-in UFS server, started in-process with server root "/ufs".
 */
public class UFSClientTest {

    @ClassRule
    public static TemporaryFolder temp = new TemporaryFolder();

    private static UfsStubServer server;
    private static Path data;
    private static UFSClient client;

    @BeforeClass
    public static void startServer() throws IOException {
        data = temp.newFolder("data").toPath();
        server = new UfsStubServer(0, data, "user", "secret", "/ufs");
        client = newClient("secret");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static UFSClient newClient(String password) {
        UFSClient ret = new UFSClient("user", password, "localhost:" + server.getPort());
        ret.setServerRoot("/ufs");
        return ret;
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static Path write(String name, String text) throws IOException {
        Path ret = data.resolve(name);
        Files.createDirectories(ret.getParent());
        return Files.write(ret, bytes(text));
    }

    private static String read(Path path) throws IOException {
        return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
    }

    private static List<String> names(List<FileNameInfo> dirs) {
        List<String> ret = new ArrayList<String>();
        for (FileNameInfo info : dirs) {
            ret.add(info.getName());
        }
        return ret;
    }

    @Test
    public void mkdirByPathAndByParentAndName() throws Exception {
        assertTrue(client.mkdir("/mk/a"));
        assertTrue(client.mkdir("/mk", "b"));
        assertTrue(Files.isDirectory(data.resolve("mk/a")));
        assertTrue(Files.isDirectory(data.resolve("mk/b")));
    }

    @Test
    public void rmdirNamesWithASpaceOrAChineseLetter() throws Exception {
        for (String name : Arrays.asList("a b", "目录")) {
            Files.createDirectories(data.resolve("rm").resolve(name));
            assertTrue(name, client.rmdir("/rm", name));
            assertFalse(name, Files.exists(data.resolve("rm").resolve(name)));
        }
    }

    @Test
    public void listByPathAndByContext() throws Exception {
        Files.createDirectories(data.resolve("ls/y"));
        Files.createDirectories(data.resolve("ls/x"));
        assertEquals(Arrays.asList("x", "y"), names(client.list("/ls")));

        DiretoryContext ctx = new DiretoryContext("/", "ls");
        assertTrue(client.list(ctx));
        assertEquals(Arrays.asList("x", "y"), names(ctx.getDirs()));
    }

    @Test
    public void putFileFromFile() throws Exception {
        File local = temp.newFile();
        Files.write(local.toPath(), bytes("from a file"));
        FileFileContext ctx = new FileFileContext("/up", "file.txt", local, false);
        assertTrue(client.putFile(ctx));
        assertEquals("from a file", read(data.resolve("up/file.txt")));
        assertEquals("http://localhost:" + server.getPort() + "/ufs/file/up/file.txt", ctx.getDownloadUrl());
    }

    @Test
    public void putFileFromInputStream() throws Exception {
        byte[] body = bytes("from a stream");
        assertTrue(client.putFile(new InputStreamFileContext("/up/stream.txt", new ByteArrayInputStream(body), body.length)));
        assertEquals("from a stream", read(data.resolve("up/stream.txt")));
    }

    @Test
    public void putFileFromCallback() throws Exception {
        final byte[] body = bytes("from a callback");
        IEntityCallback callback = new IEntityCallback() {
            public long getContentLength() {
                return body.length;
            }

            public InputStream getInputStream() {
                return new ByteArrayInputStream(body);
            }

            public void writeTo(OutputStream outstream) {
                try {
                    outstream.write(body);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }

            public boolean isStreaming() {
                return false;
            }
        };
        assertTrue(client.putFile(new CallbackFileContext("/up/callback.txt", callback)));
        assertEquals("from a callback", read(data.resolve("up/callback.txt")));
    }

    @Test
    public void getFileIntoFileOverwritesThenAppends() throws Exception {
        write("get/a.txt", "hello");
        File local = temp.newFile();
        Files.write(local.toPath(), bytes("older and longer"));

        assertTrue(client.getFile(new FileFileContext("/get/a.txt", local)));
        assertEquals("hello", read(local.toPath()));
        assertTrue(client.getFile(new FileFileContext("/get/a.txt", local).asAppend(true)));
        assertEquals("hellohello", read(local.toPath()));
    }

    @Test
    public void getFileIntoOutputStream() throws Exception {
        write("get/b.txt", "into a stream");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(client.getFile(new OutputStreamFileContext("/get", "b.txt", out)));
        assertArrayEquals(bytes("into a stream"), out.toByteArray());
    }

    @Test
    public void removeFile() throws Exception {
        Path file = write("del/a.txt", "x");
        assertTrue(client.removeFile(new FileContext("/del", "a.txt")));
        assertFalse(Files.exists(file));
    }

    @Test
    public void failedCallsKeepTheServersErrorUntilASuccess() throws Exception {
        UFSClient wrong = newClient("wrong");
        assertFalse(wrong.mkdir("/err"));
        assertEquals(401, wrong.getLastErrorHttpResult());
        assertEquals(401, wrong.getLastErrorCode());
        assertEquals("wrong user or password", wrong.getLastErrorMessage());
        assertFalse(Files.exists(data.resolve("err")));

        // an error status is parsed as the server's JSON, and nothing reaches the caller's stream
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertFalse(client.getFile(new OutputStreamFileContext("/", "missing.txt", out)));
        assertEquals(404, client.getLastErrorHttpResult());
        assertEquals(0, out.size());

        assertTrue(client.mkdir("/err"));
        assertNull(client.getLastResult());
        assertEquals(200, client.getLastErrorHttpResult());
        assertEquals(0, client.getLastErrorCode());
        assertNull(client.getLastErrorMessage());
    }

    @Test
    public void missingLocalFileFailsTheCall() {
        File missing = new File(temp.getRoot(), "no-such-file");
        try {
            client.putFile(new FileFileContext("/x.txt", missing));
            fail("expected CallFailException");
        } catch (CallFailException e) {
            assertEquals("pre-invoke", e.getMessage());
        }
    }

    @Test
    public void nullDirNameIsRefusedBeforeAnyRequest() throws Exception {
        // nothing listens on port 1, so a request would end in CallFailException
        UFSClient unreachable = new UFSClient("user", "secret", "localhost:1");
        try {
            unreachable.mkdir("/x", null);
            fail("expected IllegalArgumentException");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("dir.name"));
        }
    }

    @Test
    public void registeredParserReplacesTheOneForItsContentType() throws Exception {
        HttpRespParser.registerParser(HttpDefine.HTTP_CONTENT_TYPE_JACKSON, new IHttpResultParser() {
            public <TData> RequestResult<TData> parse(InputStream is) {
                RequestResult<TData> ret = new RequestResult<TData>();
                ret.setCode(7);
                ret.setMessage("replaced");
                return ret;
            }
        });
        try {
            assertFalse(client.list(new DiretoryContext("/")));
            assertEquals(7, client.getLastErrorCode());
            assertEquals("replaced", client.getLastErrorMessage());
        } finally {
            HttpRespParser.registerParser(HttpDefine.HTTP_CONTENT_TYPE_JACKSON, new JacksonResultParser());
        }
        assertTrue(client.list(new DiretoryContext("/")));
    }
}
