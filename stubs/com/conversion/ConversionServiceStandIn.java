/*
 * Stand-in for the conversion services the PDF tools post to (simplypdf.com for PDF to Word,
 * PowerPoint, Excel and images; altoconvertwordtopdf.com and altoconvertppttopdf.com for Word and
 * PowerPoint to PDF), which can't be reached from here. It converts the upload by handing on to
 * Apache POI, PDFBox and OpenPDF, speaking the protocol the app reads:
 *   PDF to X: POST /api/convert with the file answers {"id", "status": "processing"}; POST
 *     /api/convert with that "id" answers "ready"; GET /api/download/<id> gives the file, only with
 *     the Cookie header of the upload.
 *   X to PDF: POST /upload with the file answers {"payload": {"token"}}; POST /convert with the
 *     "token" answers {"payload": {"token", "name", "localUrl"}}; GET localUrl gives the PDF.
 * A PDF becomes a .docx with its lines as paragraphs, page by page ("Word"), an .xlsx with a row
 * for each line ("Excel"), a .pptx with a slide for each page ("PowerPoint"), or its first page as
 * a JPEG ("JPG"). Any other upload (.docx/.doc, .pptx/.ppt, .xlsx/.xls) becomes a PDF of its text
 * ("PDF", or through /upload). A PDF-to upload asking for another type is refused (500).
 * It serves HTTPS on 127.0.0.1 with the key of a PKCS12 keystore; the run points the services'
 * host names at this machine (README):
 *   java -cp CLASSPATH com.conversion.ConversionServiceStandIn PORT KEYSTORE PASSWORD
 */
package com.conversion;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.extractor.ExtractorFactory;
import org.apache.poi.extractor.POITextExtractor;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ConversionServiceStandIn {
    /**
     * A job or upload: the uploaded file, its name and type, the type asked for, the cookie, the
     * polls, and the result once made.
     */
    public static class Job {
        final String name;
        final byte[] file;
        final String inputType;
        final String outputType;
        final String cookie;
        public final AtomicInteger polls = new AtomicInteger();
        private byte[] result;

        Job(Map<String, byte[]> form, String outputType, String cookie) {
            this.name = new String(form.get("file.name"), StandardCharsets.UTF_8);
            this.file = form.get("file");
            this.inputType = new String(form.get("inputType"), StandardCharsets.UTF_8);
            this.outputType = outputType;
            this.cookie = cookie;
        }

        /** The converted file, made at the first download; the app downloads it twice. */
        synchronized byte[] result() throws Exception {
            if (result == null) result = made(this);
            return result;
        }
    }

    public final Map<String, Job> jobs = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final HttpsServer server;

    public ConversionServiceStandIn(int port, String keystore, char[] password) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        // A connection waits for its request in its own thread, so one that is opened early (the
        // download opens two at once) holds up no other.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        new ConversionServiceStandIn(Integer.parseInt(args[0]), args[1], args[2].toCharArray());
        System.out.println("conversion service stand-in on 127.0.0.1:" + args[0]);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
        try {
            if (path.equals("/api/convert") || path.equals("/upload") || path.equals("/convert")) {
                Map<String, byte[]> form = Multipart.parse(exchange);
                String reply = path.equals("/api/convert") ? pdfTo(form, cookie) : toPdf(host, path, form, cookie);
                send(exchange, 200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/download/") || path.startsWith("/download/")) {
                Job job = jobs.get(path.substring(path.lastIndexOf('/') + 1));
                if (job == null) {
                    send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/api/") && !job.cookie.equals(cookie)) {
                    send(exchange, 403, "text/plain", "cookie required".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/octet-stream", job.result());
                }
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String pdfTo(Map<String, byte[]> form, String cookie) {
        if (form.containsKey("id")) {
            String id = new String(form.get("id"), StandardCharsets.UTF_8);
            Job job = jobs.get(id);
            job.polls.incrementAndGet();
            return "{\"id\":" + id + ",\"status\":\"ready\"}";
        }
        String outputType = new String(form.get("outputType"), StandardCharsets.UTF_8);
        boolean fromPdf = new String(form.get("inputType"), StandardCharsets.UTF_8).equalsIgnoreCase("pdf");
        if (!(fromPdf ? List.of("Word", "Excel", "PowerPoint", "JPG") : List.of("PDF")).contains(outputType)) {
            throw new IllegalArgumentException("no conversion to \"" + outputType + "\"");
        }
        String id = String.valueOf(nextId.getAndIncrement());
        jobs.put(id, new Job(form, outputType, cookie));
        return "{\"id\":" + id + ",\"status\":\"processing\"}";
    }

    private String toPdf(String host, String path, Map<String, byte[]> form, String cookie) {
        if (path.equals("/upload")) {
            String token = "t" + nextId.getAndIncrement();
            jobs.put(token, new Job(form, "pdf", cookie));
            return "{\"payload\":{\"token\":\"" + token + "\"}}";
        }
        String token = new String(form.get("token"), StandardCharsets.UTF_8);
        Job job = jobs.get(token);
        String name = job.name.replaceFirst("\\.[^.]*$", "") + ".pdf";
        return "{\"payload\":{\"token\":\"" + token + "\",\"name\":\"" + name
                + "\",\"localUrl\":\"https://" + host + "/download/" + token + "\"}}";
    }

    /** The answer file: the upload converted to the type asked for. */
    private static byte[] made(Job job) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!job.inputType.equalsIgnoreCase("pdf")) {
            try (POITextExtractor extractor = ExtractorFactory.createExtractor(new ByteArrayInputStream(job.file))) {
                Document document = new Document();
                PdfWriter.getInstance(document, out).setPageEmpty(false);
                document.open();
                for (String line : extractor.getText().split("\\R")) {
                    document.add(new Paragraph(line));
                }
                document.close();
            }
            return out.toByteArray();
        }
        try (PDDocument pdf = Loader.loadPDF(job.file)) {
            List<String[]> pages = pagesOf(pdf);
            switch (job.outputType) {
                case "Word":
                    try (XWPFDocument docx = new XWPFDocument()) {
                        for (int page = 0; page < pages.size(); page++) {
                            for (int line = 0; line < pages.get(page).length; line++) {
                                XWPFParagraph paragraph = docx.createParagraph();
                                paragraph.setPageBreak(page > 0 && line == 0);
                                paragraph.createRun().setText(pages.get(page)[line]);
                            }
                        }
                        docx.write(out);
                    }
                    break;
                case "Excel":
                    try (XSSFWorkbook xlsx = new XSSFWorkbook()) {
                        XSSFSheet sheet = xlsx.createSheet();
                        for (String[] page : pages) {
                            for (String line : page) {
                                sheet.createRow(sheet.getPhysicalNumberOfRows()).createCell(0).setCellValue(line);
                            }
                        }
                        xlsx.write(out);
                    }
                    break;
                case "PowerPoint":
                    try (XMLSlideShow pptx = new XMLSlideShow()) {
                        Dimension size = pptx.getPageSize();
                        for (String[] page : pages) {
                            XSLFTextBox box = pptx.createSlide().createTextBox();
                            box.setAnchor(new Rectangle2D.Double(36, 36, size.width - 72, size.height - 72));
                            box.setText(String.join("\n", page));
                        }
                        pptx.write(out);
                    }
                    break;
                default:
                    ImageIO.write(new PDFRenderer(pdf).renderImageWithDPI(0, 72), "jpg", out);
            }
        }
        return out.toByteArray();
    }

    /** The text of each page, as its non-empty lines. */
    private static List<String[]> pagesOf(PDDocument pdf) throws IOException {
        List<String[]> pages = new ArrayList<>();
        PDFTextStripper stripper = new PDFTextStripper();
        for (int page = 1; page <= pdf.getNumberOfPages(); page++) {
            stripper.setStartPage(page);
            stripper.setEndPage(page);
            pages.add(stripper.getText(pdf).trim().split("\\s*\\R\\s*"));
        }
        return pages;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Reads a multipart/form-data body into its fields; a file part also gives "<name>.name". */
    static class Multipart {
        static Map<String, byte[]> parse(HttpExchange exchange) throws IOException {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = exchange.getRequestBody().readAllBytes();
            Map<String, byte[]> fields = new HashMap<>();
            byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, boundary, 0);
            while (start >= 0) {
                int headersStart = start + boundary.length + 2;
                int next = indexOf(body, boundary, headersStart);
                if (next < 0) break;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                String name = between(headers, "name=\"");
                byte[] value = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                fields.put(name, value);
                if (headers.contains("filename=\"")) {
                    fields.put(name + ".name", between(headers, "filename=\"").getBytes(StandardCharsets.UTF_8));
                }
                start = next;
            }
            return fields;
        }

        private static String between(String text, String opening) {
            int from = text.indexOf(opening) + opening.length();
            return text.substring(from, text.indexOf('"', from));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) continue outer;
                }
                return i;
            }
            return -1;
        }
    }
}
