"""Stand-in for the app's HTTP API server (the real one is not available here).

Keeps records in memory, loaded from stubs/api_data.json; list calls filter and page
them, and POST calls apply deletes and location tags. Every answer is computed from the
records and the request: {"success": "1"|"0", "message": ..., "data": [...]}.

Run: python3 stubs/api_server.py [port]   (default 8765, or env PORT; binds 127.0.0.1 only)
"""
import datetime, json, math, os, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "api_data.json")
with open(DATA_FILE, encoding="utf-8") as f:
    DB = json.load(f)
LOCK = threading.Lock()


def eq(field):
    return lambda r, v: str(r.get(field, "")) == v


def any_user(r, v):
    return v in (str(r.get("admin_id", "")), str(r.get("user_id", "")), str(r.get("distributor_id", "")))


search = lambda r, v: v.lower() in str(r.get("name", "")).lower()
DATED = {"start": lambda r, v: str(r.get("date", "")) >= v, "end": lambda r, v: str(r.get("date", "")) <= v}
LISTS = {  # path: (collection, {param: predicate(record, value)})
    "beats": ("beats", {"user_id": eq("user_id"), "search": search}),
    "groups": ("groups", {}),
    "technicals": ("technicals", {"user_id": eq("user_id"), "search": search}),
    "attendance": ("attendance", {"admin_id": eq("admin_id"), **DATED}),
    "allowances": ("allowances", {"user_id": eq("user_id"), **DATED}),
    "leaves": ("leaves", {"user_id": eq("user_id"), **DATED, "type": eq("type")}),
    "tasks": ("tasks", {"user_id": eq("user_id"), **DATED}),
    "enquiries": ("enquiries", {"user_id": eq("user_id"), **DATED, "table": eq("table")}),
    "products": ("products", {"user_id": eq("user_id"), "search": search}),
    "today_tasks": ("tasks", {"user_id": eq("user_id")}),
    "distributors": ("distributors", {"user_id": any_user, "type": eq("response"), "search": search}),
    "route_outlets": ("distributors", {"plan_id": eq("plan_id"), "status": eq("status"), "user_id": any_user,
                                       "created": lambda r, v: str(r.get("created", "")).startswith(v)}),
}
DELETES = {"delete_distributor": "distributors", "delete_route_plan": "route_plans",
           "delete_super_stockist": "super_stockists"}


def num(v):
    try:
        x = float(v)
        return x if math.isfinite(x) else None
    except (TypeError, ValueError):
        return None


def haversine(lat1, lon1, lat2, lon2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    a = math.sin((p2 - p1) / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(math.radians(lon2 - lon1) / 2) ** 2
    return 2 * 6371000 * math.asin(math.sqrt(min(1.0, a)))


def as_int(v, default):
    try:
        n = int(v)
        return n if n >= 1 else default
    except (TypeError, ValueError):
        return default


def reply(success, message, data=None):
    return {"success": "1" if success else "0", "message": message, "data": data or []}


def list_call(name, q):
    coll, filters = LISTS[name]
    with LOCK:
        rows = DB.get(coll, [])
        if name == "today_tasks":
            today = datetime.date.today().isoformat()
            rows = [r for r in rows if str(r.get("date", "")) == today]
        for param, pred in filters.items():
            if q.get(param):
                rows = [r for r in rows if pred(r, q[param])]
        page, size = as_int(q.get("page"), 1), as_int(q.get("size"), 10)
        rows = [dict(r) for r in rows[(page - 1) * size: page * size]]
        if coll == "distributors":
            lat, lon = num(q.get("lat")), num(q.get("lon"))
            for r in rows:
                rlat, rlon = num(r.get("lattitude")), num(r.get("longitude"))
                if None not in (lat, lon, rlat, rlon):
                    r["distance"] = "%.2f" % haversine(lat, lon, rlat, rlon)
                if r.get("response") == "distributor":
                    r["outlets_count"] = str(sum(1 for o in DB["distributors"] if o.get("response") == "outlets"
                                                 and str(o.get("distributor_id", "")) == str(r.get("id"))))
    return reply(True, "OK", rows) if rows else reply(False, "No more records")


def post_call(name, form):
    rid, resp = form.get("id", ""), form.get("response")
    coll = DELETES.get(name, "distributors")
    with LOCK:
        rows = DB.setdefault(coll, [])
        hit = next((r for r in rows if str(r.get("id")) == rid
                    and (coll != "distributors" or r.get("response") == resp)), None)
        if hit is None:
            return reply(False, "Record not found")
        if name != "tag_location":
            rows.remove(hit)
            return reply(True, "Deleted")
        lat, lon = form.get("lat", ""), form.get("lon", "")
        if num(lat) is None or num(lon) is None:
            return reply(False, "lat and lon are required")
        hit["lattitude"], hit["longitude"] = lat, lon
        if not hit.get("address"):
            hit["address"] = f"{lat}, {lon}"
        return reply(True, "Location tagged")


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body):
        raw = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)

    def route(self, table, params, fn):
        name = urlparse(self.path).path.strip("/")
        if name not in table:
            return self.send(404, reply(False, "Unknown call"))
        self.send(200, fn(name, {k: v[0] for k, v in params.items()}))

    def do_GET(self):
        self.route(LISTS, parse_qs(urlparse(self.path).query), list_call)

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8", "replace")
        self.route(set(DELETES) | {"tag_location"}, parse_qs(body, keep_blank_values=True), post_call)

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (self.command, self.path))


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else int(os.environ.get("PORT", 8765))
    print(f"API stand-in on http://127.0.0.1:{port}/", file=sys.stderr)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
