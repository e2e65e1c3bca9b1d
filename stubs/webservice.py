#!/usr/bin/env python3
"""Stand-in for the restaurant's PHP web service and for the shop's receipt printer, neither of which
can be had here. It keeps the branch's data (seed.json beside it) in memory and answers every call the
app makes from that data, changing it as the calls ask.

  webservice.py OUTDIR   serves HTTP on 80, HTTPS on 443 and the printer on 5000; on first run makes
                         OUTDIR/stub-cert.pem (naming every host in the hosts file beside it) and the
                         Java trust store OUTDIR/stub-truststore.p12 (password "changeit")
  webservice.py --wait   returns once the three ports answer
"""
import datetime
import json
import os
import secrets
import socket
import ssl
import subprocess
import sys
import threading
import time
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
LOCK = threading.Lock()
DATA = {}


def now():
    return datetime.datetime.now().strftime("%Y-%m-%d %H:%M")


def fmt(x):
    return ("%.2f" % x).rstrip("0").rstrip(".")


def load_seed():
    with open(os.path.join(HERE, "seed.json"), encoding="utf-8") as f:
        data = json.load(f)
    for o in data["orders"]:
        o.setdefault("add_date", now())
        o["shippingCost"] = data["branch"]["ShippingCost"] if o["DeliveryMethod"] == "Delivery" else "0"
        o["History"] = [{"AddDate": o["add_date"], "Title": "تم ارسال الطلب"}]
    for c in data["comments"]:
        c.setdefault("add_date", now())
    DATA.clear()
    DATA.update(data)


def find(kind, key, value):
    return next((x for x in DATA[kind] if x[key] == value), None)


def menu_item(item_id):
    return next((i for c in DATA["menu"] for i in c["MenuList"] if i["ID"] == item_id), {"name": "", "photo": ""})


def order_lines(o):
    lines = []
    for line in o["items"]:
        unit = float(line["Price"]) + sum(float(s["Price"]) for s in line["SubItems"])
        item = menu_item(line["Item"])
        lines.append({"ItemName": item["name"], "MainItemPhoto": item["photo"],
                      "SubItemsNames": " , ".join(s["Name"] for s in line["SubItems"] if s["Name"]),
                      "Amount": line["Amount"], "totalPrice": fmt(int(line["Amount"]) * unit)})
    return lines


def totals(o):
    total = sum(float(l["totalPrice"]) for l in order_lines(o))
    return total, total + float(o["shippingCost"]) - float(o["Discount"])


def order_json(o):
    client = find("clients", "ID", o["ClientID"]) or {"name": "", "phone": ""}
    driver = find("drivers", "ID", o["DriverID"]) or {"name": ""}
    total, net = totals(o)
    b = DATA["branch"]
    return {"ID": o["ID"], "OrderName": o["ID"], "add_date": o["add_date"], "PreparationsDiff": o["PreparationsDiff"],
            "RestaurantName": b["name"], "RestaurantID": b["ID"], "RestaurantPhoto": b["photo"],
            "items": order_lines(o), "Rated": "0", "status": o["status"], "total": fmt(total),
            "Discount": o["Discount"], "shippingCost": o["shippingCost"], "net": fmt(net),
            "DeliveryMethod": o["DeliveryMethod"], "Paid": o["Paid"], "ClientName": client["name"],
            "DriverName": driver["name"], "ClientPhone": client["phone"], "History": o["History"],
            "inOven": o["inOven"], "Address": o["Address"], "Notes": o["Notes"]}


def step(o, title, **changes):
    o.update(changes)
    o["History"].append({"AddDate": now(), "Title": title})
    return {"ID": o["ID"]}


def cart_lines(orders_json):
    """The app's cart (Gson of item id -> lines of [amount, base price, option JSON...]) as order lines."""
    lines = []
    for item_id, item_lines in (json.loads(orders_json or "{}") or {}).items():
        for line in item_lines:
            options = [json.loads(s) for s in line[2:]]
            lines.append({"Item": str(item_id), "Amount": line[0], "Price": fmt(max(float(line[1]), 0)),
                          "SubItems": [{"ID": s["ID"], "Name": s["Name"], "Price": s["Price"]} for s in options]})
    return lines


def place_order(f):
    b = DATA["branch"]
    coupon = find("coupons", "ID", f.get("CouponID", "0")) or {"Amount": "0"}
    o = {"items": cart_lines(f.get("orders")), "Discount": coupon["Amount"],
         "shippingCost": b["ShippingCost"] if f.get("DeliveryMethod") == "Delivery" else "0"}
    total, net = totals(o)
    answer = {"RestaurantName": b["name"], "RestaurantPhoto": b["photo"], "RestaurantID": b["ID"],
              "items": order_lines(o), "CouponAmount": coupon["Amount"], "Total": fmt(total),
              "Discount": o["Discount"], "Shipping": o["shippingCost"], "Net": fmt(net)}
    if f.get("confirm") != "true":
        return answer
    if not o["items"]:
        return {"error": "the cart is empty"}
    client_id = f.get("ClientID", "")
    if not client_id and f.get("ClientPhone"):
        client = find("clients", "phone", f["ClientPhone"])
        if client is None:
            client = {"ID": str(max(int(c["ID"]) for c in DATA["clients"]) + 1),
                      "name": f.get("ClientName", ""), "phone": f["ClientPhone"]}
            DATA["clients"].append(client)
        client_id = client["ID"]
    address = " ".join(x for x in (f.get("address", ""), f.get("floor", ""), f.get("instructions", "")) if x)
    o.update({"DeliveryMethod": f.get("DeliveryMethod") or "Branch", "PayType": f.get("Pay", "1"),
              "ClientID": client_id, "Address": address, "Notes": f.get("notes", ""),
              "Location": f.get("UserLocation", "").strip()})
    old = find("orders", "ID", f.get("OldOrderID", ""))
    if old is not None and old["status"] == "1":
        step(old, "تم تعديل الطلب", **o)
        o = old
    else:
        o.update({"ID": str(max(int(x["ID"]) for x in DATA["orders"]) + 1), "status": "1", "inOven": "0",
                  "Source": "branch", "Paid": "0", "DriverID": "", "PreparationsDiff": "20", "add_date": now(),
                  "History": [{"AddDate": now(), "Title": "تم ارسال الطلب"}]})
        DATA["orders"].append(o)
    answer.update({"OrderID": o["ID"], "AddDate": o["add_date"]})
    return answer


def edit_order(o):
    if o is None or o["status"] != "1":
        return {"ID": "0"}
    total, _ = totals(o)
    return {"RestaurantID": int(DATA["branch"]["ID"]), "DeliveryMethod": o["DeliveryMethod"], "Location": o["Location"],
            "ID": o["ID"], "add_by": o["ClientID"], "PayType": o["PayType"], "Notes": o["Notes"], "total": fmt(total),
            "ItemsNames": [{"Item": l["Item"], "ItemName": menu_item(l["Item"])["name"]} for l in o["items"]],
            "RestaurantOrder": o["items"]}


def branch_orders(f, query):
    if f.get("ID"):
        return [order_json(o) for o in DATA["orders"] if o["ID"] == f["ID"]]
    kind = f.get("DataType", "")
    if kind == "newOrders":
        orders = [o for o in DATA["orders"] if o["status"] in "12345"]
    elif kind == "oldOrders":
        orders = [o for o in DATA["orders"] if o["status"] in ("6", "7")]
    else:
        phone_ids = {c["ID"] for c in DATA["clients"] if c["phone"] == f.get("custPhone")}
        orders = [o for o in DATA["orders"] if o["ID"] == f.get("orderID") or o["ClientID"] in phone_ids]
    orders = sorted(orders, key=lambda o: -int(o["ID"]))
    start, count = int(query.get("start", "0")), int(query.get("end", "100"))
    return [order_json(o) for o in orders[start:start + count]]


def sales_income(account):
    today = datetime.date.today().isoformat()
    orders = [o for o in DATA["orders"] if o["add_date"].startswith(today) and o["status"] != "7"]
    answer = {"Name": account["name"], "DayDate": today}

    def figures(prefix, chosen):
        for state, statuses in (("Current", "12345"), ("Done", "6")):
            part = [o for o in chosen if o["status"] in statuses]
            answer[prefix + state + "Count"] = str(len(part))
            answer[prefix + state + ("Amount" if prefix == "Total" else "Total")] = fmt(sum(totals(o)[1] for o in part))

    online = [o for o in orders if o["Source"] == "online"]
    figures("OnlineBranch", [o for o in online if o["DeliveryMethod"] == "Branch"])
    figures("OnlineDelivery", [o for o in online if o["DeliveryMethod"] == "Delivery"])
    figures("Branch", [o for o in orders if o["Source"] == "branch"])
    figures("Total", orders)
    answer["TotalCount"] = str(len(orders))
    answer["TotalAmount"] = fmt(sum(totals(o)[1] for o in orders))

    def collected(chosen, paid):
        return fmt(sum(totals(o)[1] for o in chosen if o["Paid"] == paid))

    answer["TotalCollectedCash"] = collected(orders, "1")
    answer["TotalCollectedVisa"] = collected(orders, "2")
    users = [(account["name"], "Casher", [o for o in orders if not o["DriverID"]])]
    users += [(d["name"], "drivers", [o for o in orders if o["DriverID"] == d["ID"]]) for d in DATA["drivers"]]
    answer["ListUsers"] = [{"Name": n, "Type": t, "Cash": collected(c, "1"), "Visa": collected(c, "2")} for n, t, c in users]
    return answer


def web_service(do, f, query):
    account = next((a for a in DATA["accounts"]
                    if a["email"] == f.get("json_email") and a.get("token") and a["token"] == f.get("json_password")), None)
    if account is None:
        return {"error": "json_email and json_password do not match a logged in account"}
    o = find("orders", "ID", f.get("OrderID", ""))
    if do == "GetBranchOrders":
        return branch_orders(f, query)
    if do == "GetScreenOrders":
        def short(statuses):
            return [{"ID": x["ID"], "Paid": x["Paid"], "ClientPhone": order_json(x)["ClientPhone"]}
                    for x in DATA["orders"] if x["status"] in statuses]
        return {"PendingOrders": short("23"), "ReadyOrders": short("4")}
    if do == "SalesIncome":
        return sales_income(account)
    if do == "CheckUser":
        c = (f.get("Phone") and find("clients", "phone", f["Phone"])) or \
            (f.get("UserCode") and find("clients", "ID", f["UserCode"]))
        return {"ID": c["ID"], "name": c["name"], "phone": c["phone"]} if c else {"ID": 0}
    if do == "PlaceOrder":
        return place_order(f)
    if do == "GetDrivers":
        return DATA["drivers"]
    if do == "GetComments":
        start, count = int(query.get("start", "0")), int(query.get("end", "5"))
        return DATA["comments"][start:start + count] if f.get("RestaurantID") == DATA["branch"]["ID"] else []
    if do == "EditOrder":
        return edit_order(o)
    if o is None:
        return {"ID": "0"}
    if do == "ApproveOrder" and o["status"] == "1":
        return step(o, "تم استلام الطلب", status="2")
    if do == "CancelOrder" and o["status"] == "1":
        return step(o, "تم الغاء الطلب", status="7")
    if do == "DeliverOrder" and o["status"] == "4":
        return step(o, "تم تسليم الطلب للعميل", status="6")
    if do == "AddOrderDriver" and o["status"] == "4" and find("drivers", "ID", f.get("DriverID")):
        return step(o, "مع السائق " + find("drivers", "ID", f["DriverID"])["name"], status="5", DriverID=f["DriverID"])
    if do == "PayOrder" and o["Paid"] == "0" and f.get("Paid") in ("1", "2"):
        return step(o, "تم السداد " + ("كاش" if f["Paid"] == "1" else "فيزا"), Paid=f["Paid"])
    return {"ID": "0"}


def login(f):
    a = find("accounts", "email", f.get("email"))
    if a is None or a["password"] != f.get("password"):
        return {"error": "wrong email or password"}
    a.setdefault("token", secrets.token_hex(16))
    b = DATA["branch"]
    return {"ID": a["ID"], "branch": b["ID"], "branchName": b["name"], "ShippingCost": b["ShippingCost"],
            "name": a["name"], "email": a["email"], "phone": a["phone"], "photo": a["photo"],
            "password": a["token"], "Menu": DATA["menu"]}


def sign_up(f):
    if not all(f.get(k) for k in ("name", "email", "phone", "password")):
        return {"error": "name, email, phone and password are needed"}
    if find("accounts", "email", f["email"]):
        return {"error": "this email has an account"}
    a = {"ID": str(max(int(x["ID"]) for x in DATA["accounts"]) + 1), "photo": "", "branch": DATA["branch"]["ID"]}
    a.update({k: f[k] for k in ("name", "email", "phone", "password")})
    DATA["accounts"].append(a)
    return {"ID": a["ID"]}


def receipt(order_id):
    o = find("orders", "ID", order_id)
    if o is None:
        return None
    j = order_json(o)
    rows = "".join("<tr><td>%sx %s<br><small>%s</small></td><td>%s</td></tr>"
                   % (l["Amount"], l["ItemName"], l["SubItemsNames"], l["totalPrice"]) for l in j["items"])
    return ("<html><head><meta charset='utf-8'></head><body dir='rtl'><h2>%s</h2><p>طلب رقم %s<br>%s<br>%s %s</p>"
            "<table width='100%%'>%s</table><p>الاجمالى %s<br>التوصيل %s<br>الخصم %s<br><b>الصافى %s</b></p></body></html>"
            % (j["RestaurantName"], j["ID"], j["add_date"], j["ClientName"], j["ClientPhone"], rows,
               j["total"], j["shippingCost"], j["Discount"], j["net"]))


class WebService(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def answer(self, code, body, kind="application/json; charset=utf-8"):
        if not isinstance(body, bytes):
            body = (body if isinstance(body, str) else json.dumps(body, ensure_ascii=False)).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.do_POST()

    def do_POST(self):
        url = urllib.parse.urlsplit(self.path)
        query = dict(urllib.parse.parse_qsl(url.query))
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        f = dict(urllib.parse.parse_qsl(body, keep_blank_values=True))
        with LOCK:
            if url.path == "/include/pages/CasherLogin.php":
                return self.answer(200, login(f))
            if url.path == "/include/webService.php":
                return self.answer(200, web_service(query.get("do", ""), f, query))
            if url.path == "/users-edit-1.html":
                return self.answer(200, sign_up(f))
            if url.path.rstrip("/") == "/print":
                page = receipt(query.get("ID", ""))
                return self.answer(200 if page else 404, page or "no such order", "text/html; charset=utf-8")
            if url.path == "/reset":
                load_seed()
                return self.answer(200, {"reset": True})
        if url.path.startswith("/uploads/"):
            name = os.path.join(HERE, "uploads", os.path.basename(url.path))
            if os.path.isfile(name):
                with open(name, "rb") as img:
                    return self.answer(200, img.read(), "application/octet-stream")
        self.answer(404, {"error": "not found"})


class Printer(BaseHTTPRequestHandler):
    """The receipt printer: keeps each uploaded file in OUTDIR/printer; GET lists what it kept."""
    folder = "."

    def log_message(self, *args):
        pass

    def answer(self, body):
        body = body.encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.answer(json.dumps(sorted(os.listdir(self.folder))))

    def do_POST(self):
        boundary = self.headers.get("Content-Type", "").split("boundary=")[-1].encode()
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        kept = []
        for part in body.split(b"--" + boundary):
            head, _, content = part.partition(b"\r\n\r\n")
            if b"filename=" in head:
                name = head.split(b'filename="')[1].split(b'"')[0].decode()
                path = os.path.join(self.folder, os.path.basename(name))
                with open(path, "wb") as out:
                    out.write(content[:-2])
                kept.append("%s (%d bytes)" % (os.path.basename(name), len(content) - 2))
        self.answer("printed " + ", ".join(kept) if kept else "nothing to print")


def make_certificate(out):
    cert, key, store = (os.path.join(out, n) for n in ("stub-cert.pem", "stub-key.pem", "stub-truststore.p12"))
    if not os.path.exists(store):
        with open(os.path.join(HERE, "hosts")) as h:
            names = sorted({n for line in h for n in line.split()[1:]})
        subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "3650",
                        "-subj", "/CN=restaurant.example", "-keyout", key, "-out", cert,
                        "-addext", "subjectAltName=" + ",".join("DNS:" + n for n in names)], check=True,
                       stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
        subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "stub", "-file", cert, "-keystore", store,
                        "-storetype", "PKCS12", "-storepass", "changeit"], check=True, stdout=subprocess.DEVNULL)
    return cert, key


def serve(port, handler, context=None):
    server = ThreadingHTTPServer(("127.0.0.1", port), handler)
    if context:
        server.socket = context.wrap_socket(server.socket, server_side=True)
    threading.Thread(target=server.serve_forever, daemon=True).start()


def main():
    if sys.argv[1:] == ["--wait"]:
        for port in (80, 443, 5000):
            for _ in range(300):
                try:
                    socket.create_connection(("127.0.0.1", port), 1).close()
                    break
                except OSError:
                    time.sleep(0.1)
            else:
                sys.exit("the stand-in does not answer on port %d" % port)
        return
    out = os.path.abspath(sys.argv[1])
    Printer.folder = os.path.join(out, "printer")
    os.makedirs(Printer.folder, exist_ok=True)
    cert, key = make_certificate(out)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    load_seed()
    serve(80, WebService)
    serve(443, WebService, context)
    serve(5000, Printer)
    while True:
        time.sleep(3600)


if __name__ == "__main__":
    main()
