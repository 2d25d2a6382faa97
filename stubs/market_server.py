#!/usr/bin/env python3
"""Stand-in for the market's server: answers the app's GET requests from market_data.json.

Lists are paged 10 at a time (`page` = pages already shown, `totalPage` computed); a list with
no item at all answers success=false. Comments posted are kept in memory, newest first; the stand-in
serves one user, so an app's `commented` is 1 once a comment was posted for it, 2 before.
Images are small solid-colour PNGs (a colour per name); APKs are files of the declared size.
Run: python3 stubs/market_server.py [--port 8090]
"""
import argparse, json, os, re, struct, time, zlib
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

PAGE = 10
DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "market_data.json"), encoding="utf-8"))
APPS = DATA["apps"]
ORDER = {"newApp": "updateTime", "hotList": "downloadCount", "goodComment": "rating", "soaring": "weekDownloads"}


def millis(day):
    return int(datetime.strptime(day, "%Y-%m-%d").timestamp() * 1000)


COMMENTS = {pkg: [dict(c, time=millis(c["time"])) for c in cs] for pkg, cs in DATA["comments"].items()}
POSTED = set()


def png(name, width, height):
    colour = zlib.crc32(name.encode()).to_bytes(4, "big")[:3]
    rows = b"".join(b"\0" + colour * width for _ in range(height))
    chunk = lambda kind, body: struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        self.base = "http://%s/" % self.headers["Host"]
        path = url.path.strip("/")
        if path.startswith("img/") and path.endswith(".png"):
            name = path[4:-4]
            return self.send(png(name, *((90, 160) if name.startswith("shot") else (96, 96))), "image/png")
        if path.startswith("apk/"):
            return self.apk(path[4:])
        handler = getattr(self, "get_" + (path or "index"), None)
        if handler is None:
            return self.send_error(404)
        self.send(json.dumps(handler(q), ensure_ascii=False).encode(), "application/json; charset=utf-8")

    def send(self, body, kind, status=200, extra=()):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        for header in extra:
            self.send_header(*header)
        self.end_headers()
        self.wfile.write(body)

    def apk(self, name):
        sizes = {"%s_%d.apk" % (a["packageName"], a["versionCode"]): a["size"] for a in APPS + [DATA["self"]]}
        if name not in sizes:
            return self.send_error(404)
        size = sizes[name]
        start = int((re.match(r"bytes=(\d+)-", self.headers.get("Range", "")) or [0, 0])[1])
        body = bytes(i % 251 for i in range(start, size))
        extra = [("Content-Range", "bytes %d-%d/%d" % (start, size - 1, size))] if start else []
        self.send(body, "application/vnd.android.package-archive", 206 if start else 200, extra)

    def public(self, app):
        pkg = app["packageName"]
        out = {k: v for k, v in app.items() if k not in ("categoryId", "topicIds", "shots", "tutorials", "weekDownloads")}
        out.update(label=app["name"], updateTime=millis(app["updateTime"]), iconUrl=self.base + "img/icon_%s.png" % pkg,
                   downloadUrl=self.base + "apk/%s_%d.apk" % (pkg, app["versionCode"]), commented=1 if pkg in POSTED else 2,
                   screenshots=[self.base + "img/shot_%s_%d.png" % (pkg, i) for i in range(1, app["shots"] + 1)],
                   commentCount=len(COMMENTS.get(pkg, [])))
        return out

    def paged(self, items, page):
        page = int(page or 0)
        return {"success": bool(items), "totalPage": -(-len(items) // PAGE), "list": items[page * PAGE:(page + 1) * PAGE]}

    def get_index(self, q):
        return {"success": True}

    def get_apps(self, q):
        kind, apps = q.get("type"), APPS
        if kind in ORDER:
            apps = sorted(APPS, key=lambda a: a[ORDER[kind]], reverse=True)
        elif kind == "search":
            word = q.get("keyword", "").lower()
            apps = [a for a in APPS if word and any(word in a[f].lower() for f in ("title", "name", "packageName"))]
        elif kind == "topicDetail":
            apps = [a for a in APPS if q.get("topicId") in a["topicIds"]]
        elif kind == "cateDetail":
            apps = [a for a in APPS if a["categoryId"] == q.get("cateId")]
        else:
            apps = []
        return self.paged([self.public(a) for a in apps], q.get("page"))

    def get_categories(self, q):
        return self.paged([dict(c, imageUrl=self.base + "img/category_%s.png" % c["id"]) for c in DATA["categories"]], q.get("page"))

    def get_topics(self, q):
        return self.paged([dict(t, imageUrl=self.base + "img/topic_%s.png" % t["id"]) for t in DATA["topics"]], q.get("topicType"))

    def get_detail(self, q):
        app = next((a for a in APPS if a["appId"] == q.get("appId")), None)
        return {"success": app is not None, "data": app and self.public(app)}

    def get_teach(self, q):
        app = next((a for a in APPS if a["packageName"] == q.get("packageName")), {})
        items = [dict(t, image=self.base + "img/%s.png" % t["image"]) if "image" in t else t for t in app.get("tutorials", [])]
        return {"success": bool(items), "list": items}

    def get_comments(self, q):
        items = sorted(COMMENTS.get(q.get("packageName"), []), key=lambda c: c["time"], reverse=True)
        return self.paged(items, q.get("page"))

    def get_postComment(self, q):
        if not any(a["packageName"] == q.get("packageName") for a in APPS):
            return {"success": False}
        COMMENTS.setdefault(q["packageName"], []).append(
            {"rating": int(q.get("rating") or 0), "content": q.get("content", ""), "versionCode": int(q.get("versionCode") or 0),
             "versionName": q.get("versionName", ""), "badge": 1, "time": int(time.time() * 1000)})
        POSTED.add(q["packageName"])
        return {"success": True}

    def get_updates(self, q):
        installed = dict(p.rsplit(":", 1) for p in q.get("packages", "").split(",") if ":" in p)
        items = [self.public(a) for a in APPS if a["packageName"] in installed and a["versionCode"] > int(installed[a["packageName"]])]
        return {"success": bool(items), "list": items}

    def get_version(self, q):
        me = DATA["self"]
        return {"success": True, "data": dict(me, downloadUrl=self.base + "apk/%s_%d.apk" % (me["packageName"], me["versionCode"]))}


if __name__ == "__main__":
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8090)
    ThreadingHTTPServer(("127.0.0.1", parser.parse_args().port), Handler).serve_forever()
